/*
 * Shows a list of VanderboxMessageModel entries in a RecyclerView, one row_vanderbox_message row
 * each, with its body text in a single TextView. The adapter keeps the list it was given, so
 * changes to that list show after the usual adapter notify calls.
 */
package sex.only.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import sex.only.R;
import sex.only.mvp.models.VanderboxMessageModel;

public class VanderboxMessagesAdapter extends RecyclerView.Adapter<VanderboxMessagesAdapter.Viewholder> {
    private ArrayList<VanderboxMessageModel> mMessages;
    private Context cont;

    public VanderboxMessagesAdapter(Context ctx, ArrayList<VanderboxMessageModel> messages) {
        cont = ctx;
        mMessages = messages;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout, so viewType is ignored.
        return new Viewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vanderbox_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        holder.mMessage.setText(mMessages.get(position).getBody());
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView mMessage;

        public Viewholder(View itemView) {
            super(itemView);
            mMessage = (TextView) itemView.findViewById(R.id.message_text);
        }
    }
}
