/*
 * Shows a screen telling the user to update, whose single button opens the app's store listing
 * through a view intent.
 */
package sex.only.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import sex.only.R;

public class NeedsUpdateActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_update);

        RelativeLayout button = (RelativeLayout)findViewById(R.id.update_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://play.google.com/store/apps/details?id=sex.only");
            }
        });
    }

    public void openUrl(String url)
    {
        // ACTION_VIEW with the parsed URI lets any installed app that handles that address open
        // it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
