/*
 * Shows purchasable in-app products as rows and picks a detailed or a compact layout from the
 * row's position alone. Each row is filled from the InAppAdapterModel at the same index. Detailed
 * rows also show the user's current status for that product type, read from a user snapshot taken
 * once in the constructor. Tapping a row finds the inventory Sku whose code equals the model's id
 * and passes it to MainActivity.purchase, so both lists must use the same product ids.
 */
package sex.only.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.solovyev.android.checkout.Sku;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.L;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.mvp.models.InAppAdapterModel;
import sex.only.mvp.models.UserModel;

public class InAppAdapter extends RecyclerView.Adapter<InAppAdapter.ViewHolder>{

	/**
	 * Current user, loaded once when the adapter is built; the status shown in rows only changes
	 * when a new adapter is created.
	 */
	private UserModel me;

	/**
	 * The fields looked up depend on the view type, so for type 1 the title, description, image
	 * and remaining views stay null and must not be touched when that type is bound.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout mLayout;
		TextView mTitle,mPrice,mBuyDescription1,mBuyDescription2,mRemainingText,mDescription;
		RelativeLayout mRemainingLayout;
		ImageView mInAppImage;
		public ViewHolder(View v, int viewType) {
			super(v);
			mLayout = (RelativeLayout) v.findViewById(R.id.layout);
			mPrice = (TextView) v.findViewById(R.id.price);

			// Type 0 is the detailed row and needs every field; type 1 only has the price and the
			// two amount texts.
			switch (viewType){
				case 0:
					mTitle = (TextView) v.findViewById(R.id.title);
					mRemainingText = (TextView) v.findViewById(R.id.remaining_text);
					mRemainingLayout = (RelativeLayout) v.findViewById(R.id.remaining_layout);
					mDescription = (TextView) v.findViewById(R.id.description);
					mInAppImage  = (ImageView) v.findViewById(R.id.in_app_image);
					mBuyDescription1 = (TextView) v.findViewById(R.id.buy_description_large);
					mBuyDescription2 = (TextView) v.findViewById(R.id.buy_description_small);
					break;
				case 1:
					mBuyDescription1 = (TextView) v.findViewById(R.id.buy_description_large);
					mBuyDescription2 = (TextView) v.findViewById(R.id.buy_description_small);
					break;
				default:
					break;
			}

		}
	}

	private Activity mActivity;
	private ArrayList<InAppAdapterModel> mInApps;
	private ArrayList<Sku> mSkus;

	private Context mContext;

	/**
	 * mInApps decides the row count and content; inventorySkus is only searched when a row is
	 * tapped.
	 */
	public InAppAdapter(Activity activity, ArrayList<InAppAdapterModel> mInApps, ArrayList<Sku> inventorySkus) {
		mActivity = activity;
		// The application context is used to load drawables, while the activity is still needed
		// for strings and for the purchase call.
		mContext = activity.getApplicationContext();
		this.mInApps = mInApps;
		mSkus = inventorySkus;
		me = SnappyCalls.getMe();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
	                                     int viewType) {
		ViewHolder vh;
		// Any type other than 1 gets the detailed layout; getItemViewType only ever returns 0 or
		// 1.
		switch (viewType){
			case 0:
				vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ina_app_head, parent, false), viewType);
				break;
			case 1:
				vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_in_app, parent, false), viewType);
				break;
			default:
				vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ina_app_head, parent, false), viewType);
				break;
		}

		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Only detailed rows have title, description, icon and remaining views, so these are
		// filled only here.
		if (getItemViewType(position) == 0){
			// Removes a fixed literal and every round bracket from the title, so "Gold (X)"
			// becomes "Gold X".
			holder.mTitle.setText(mInApps.get(position).getTitle().replaceAll("Sex.Only","").replaceAll("[()]",""));
			holder.mDescription.setText(mInApps.get(position).getDescription());
			// The icon resource is looked up by product id in C.iapIcons.
			holder.mInAppImage.setImageDrawable(ContextCompat.getDrawable(mContext, C.iapIcons.get(mInApps.get(position).getId())));

			// The product type decides which owned purchase supplies the expiry or count; a type
			// that matches no case leaves the remaining layout as the recycled holder last had it.
			switch (C.iapTypes.get(mInApps.get(position).getId())){
				case "video":
					// Premium plus is checked before video, so if both are owned its expiry is
					// shown; the stored expiry is parsed as a long and formatted as
					// day/month/year.
					if (me.getIaps().hasPremiumPlus()){
						holder.mRemainingText.setText(mActivity.getString(R.string.valid_until_text)+ C.getDate(Long.valueOf(me.getIaps().getPremiumPlus().getExpires()),"dd/MM/yyyy"));
						holder.mRemainingLayout.setVisibility(View.VISIBLE);
					}else if (me.getIaps().hasVideo()){
						holder.mRemainingText.setText(mActivity.getString(R.string.valid_until_text)+C.getDate(Long.valueOf(me.getIaps().getVideo().getExpires()),"dd/MM/yyyy"));
						holder.mRemainingLayout.setVisibility(View.VISIBLE);
					}else{
						holder.mRemainingLayout.setVisibility(View.GONE);
					}
					break;
				case "spy":
					// Checked in the order premium plus, premium, spy; the first owned one
					// supplies the date.
					if (me.getIaps().hasPremiumPlus()){
						holder.mRemainingText.setText(mActivity.getString(R.string.valid_until_text)+ C.getDate(Long.valueOf(me.getIaps().getPremiumPlus().getExpires()),"dd/MM/yyyy"));
						holder.mRemainingLayout.setVisibility(View.VISIBLE);
					}else if (me.getIaps().hasPremium()){
						holder.mRemainingText.setText(mActivity.getString(R.string.valid_until_text)+ C.getDate(Long.valueOf(me.getIaps().getPremium().getExpires()),"dd/MM/yyyy"));
						holder.mRemainingLayout.setVisibility(View.VISIBLE);
					}else if (me.getIaps().hasSpy()){
						holder.mRemainingText.setText(mActivity.getString(R.string.valid_until_text)+ C.getDate(Long.valueOf(me.getIaps().getSpy().getExpires()),"dd/MM/yyyy"));
						holder.mRemainingLayout.setVisibility(View.VISIBLE);
					}else{
						holder.mRemainingLayout.setVisibility(View.GONE);
					}
					break;
				case "premium":
					if (me.getIaps().hasPremium()){
						holder.mRemainingText.setText(mActivity.getString(R.string.valid_until_text)+C.getDate(Long.valueOf(me.getIaps().getPremium().getExpires()),"dd/MM/yyyy"));
						holder.mRemainingLayout.setVisibility(View.VISIBLE);
					}else{
						holder.mRemainingLayout.setVisibility(View.GONE);
					}
					break;
				case "premiumplus":
					if (me.getIaps().hasPremiumPlus()){
						holder.mRemainingText.setText(mActivity.getString(R.string.valid_until_text)+C.getDate(Long.valueOf(me.getIaps().getPremiumPlus().getExpires()),"dd/MM/yyyy"));
						holder.mRemainingLayout.setVisibility(View.VISIBLE);
					}else{
						holder.mRemainingLayout.setVisibility(View.GONE);
					}
					break;
				case "flash":
					// Premium or premium plus makes this type unlimited, so no count is shown;
					// otherwise the snap purchase's remaining count is appended.
					if ((me.getIaps().hasPremium())||(me.getIaps().hasPremiumPlus())){
						holder.mRemainingText.setText(mActivity.getString(R.string.remaining_unlimited_text));
						holder.mRemainingLayout.setVisibility(View.VISIBLE);
					}else if (me.getIaps().hasSnap()){
						holder.mRemainingText.setText(mActivity.getString(R.string.remaining_text)+me.getIaps().getSnapObject().getCount());
						holder.mRemainingLayout.setVisibility(View.VISIBLE);
					}else{
						holder.mRemainingLayout.setVisibility(View.GONE);
					}
					break;
				case "voice":
					// Same rule as flash, using the voice purchase's count.
					if ((me.getIaps().hasPremium())||(me.getIaps().hasPremiumPlus())){
						holder.mRemainingText.setText(mActivity.getString(R.string.remaining_unlimited_text));
						holder.mRemainingLayout.setVisibility(View.VISIBLE);
					}else if (me.getIaps().hasVoice()){
						holder.mRemainingText.setText(mActivity.getString(R.string.remaining_text)+me.getIaps().getVoiceObject().getCount());
						holder.mRemainingLayout.setVisibility(View.VISIBLE);
					}else{
						holder.mRemainingLayout.setVisibility(View.GONE);
					}
					break;
			}
		}

		// An empty amount hides the large text; a non-empty one sets the text but does not change
		// visibility.
		if (mInApps.get(position).getAmount().isEmpty()){
			holder.mBuyDescription1.setVisibility(View.GONE);
		}else{
			holder.mBuyDescription1.setText(mInApps.get(position).getAmount());
		}
		holder.mBuyDescription2.setText(mInApps.get(position).getAmountDescription());
		holder.mPrice.setText(mInApps.get(position).getPrice());

		holder.mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActivity instanceof MainActivity){
					L.d("tzanouPurchase","will buy " + mInApps.get(position).getTitle());
					// Rows whose index is not below the Sku count do nothing; with 4 Skus, rows 4
					// and up are inert. The match below is by id, not by index.
					if (position>mSkus.size()-1){
						return;
					}else {
						// The first Sku whose code equals the model id is bought; with no match
						// the tap does nothing.
						for (Sku sku : mSkus) {
							if (sku.id.code.equals(mInApps.get(position).getId())) {
								((MainActivity) mActivity).purchase(sku);
								break;
							}
						}
					}
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mInApps.size();
	}

	@Override
	public int getItemViewType(int position) {
		int retVal;
		if (position <= 1){
			retVal = 0;
		}else if (position < 5){
			retVal = 1;
		}else if (position == 5){
			retVal = 0;
		}else if (position <= 8){
			retVal = 1;
		}else{
			retVal = 0;
		}
		return retVal;
	}
}
