/*
 * Full-screen pager of images given as URL strings. Callers launch it through startActivity, which
 * packs the URL list and a starting index into the intent. onCreate reads both back, hands the
 * list to GalleryAdapter and jumps to the starting page only on first creation.
 */
package uk.co.solnoro.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import uk.co.solnoro.R;

public class GalleryActivity extends AppCompatActivity {

    private static final String ARG_LIST = "arg_list";
    private static final String ARG_POSITION = "arg_position";

    @Bind(R.id.pager) ViewPager mPager;

    public static void startActivity(Context context, ArrayList<String> urls, int startPos){
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(ARG_LIST, urls);
        intent.putExtra(ARG_POSITION, startPos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        // Both extras are put there by startActivity; if the position is absent, the pager falls
        // back to page 0.
        final List<String> urls = getIntent().getExtras().getStringArrayList(ARG_LIST);
        final int position = getIntent().getExtras().getInt(ARG_POSITION, 0);
        GalleryAdapter adapter = new GalleryAdapter(this, urls);
        mPager.setAdapter(adapter);
        // Posted so the jump runs after the pager has been laid out rather than inside onCreate.
        // When recreated, the pager restores the page the user was on.
        if (savedInstanceState == null) {
            mPager.post(new Runnable() {
                @Override
                public void run() {
                    // The second argument makes the pager scroll smoothly to the page rather than
                    // jump straight to it.
                    mPager.setCurrentItem(position, true);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is detached before the activity is torn down.
        mPager.setAdapter(null);
        super.onDestroy();
    }
}
