/*
 * Shows a list of feed titles and opens a tapped item's feed_url through a view intent. onCreate
 * reads the notification flag, sets up the toolbar and decides whether to show the banner ad. It
 * then either fetches the feed over the network or reads the copy last saved through PrefUtils.
 * Both paths end the same way: they build a MyAppAdapter over the Feed list and attach it to the
 * ListView. The notification flag decides whether leaving the screen first starts MainActivity or
 * simply finishes.
 */
package com.privilio.charbhujauser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.GsonBuilder;
import com.privilio.charbhujauser.custom.GetServiceCall;
import com.privilio.charbhujauser.custom.PrefUtils;
import com.privilio.charbhujauser.model.Feed;
import com.privilio.charbhujauser.model.FeedList;

import java.util.ArrayList;
import java.util.List;

public class FeedActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    /**
     * Holds the last parsed or cached payload, and is replaced on every successful response.
     */
    FeedList fetchCommonList;
    private ListView lvNewsDetails;
    /**
     * Once data arrives, this points at the same list object as fetchCommonList.feedArrayList; the
     * empty list made in onCreate only fills the gap until then.
     */
    private ArrayList<Feed> filteredFetchCommonDetailsList;
    private MyAppAdapter myAppAdapter;
    NativeExpressAdView adView;
    private Toolbar toolbar;
    /**
     * Set from the from_notification intent extra, and false when the extra is absent.
     */
    private boolean isFromNotification;
    /**
     * True whenever any active network is reported; this choice decides between a live fetch and
     * the cached list.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    /**
     * Also requires a connected-or-connecting state; in this class it only decides whether the ad
     * is shown.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        // Read before the toolbar is built so that both the back arrow and onBackPressed can
        // branch on it.
        isFromNotification = getIntent().getBooleanExtra("from_notification", false);
        setToolbar();
        lvNewsDetails = (ListView) findViewById(R.id.lvNews);
        filteredFetchCommonDetailsList = new ArrayList<>();
        adView = (NativeExpressAdView) findViewById(R.id.adViewValue);
        // With no connection the ad view is set to GONE, so it takes no space in the layout.
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Load the NativeExpressAdView.
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
        if (isNetworkConnected()) {
            // The dialog is created only on this branch, so progressDialog stays null on the
            // offline path; onDestroy checks for that.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            new GetServiceCall("http://backend.example/api/Feeds.php", GetServiceCall.TYPE_JSONOBJECT) {
                @Override
                public void response(String response) {
                    progressDialog.dismiss();
                    // Gson maps the whole body onto FeedList, and the result is saved before it is
                    // displayed so the offline branch can show it later.
                    fetchCommonList = new GsonBuilder().create().fromJson(response, FeedList.class);

                    PrefUtils.setFeedList(fetchCommonList, FeedActivity.this);
                    filteredFetchCommonDetailsList = fetchCommonList.feedArrayList;
                    // The adapter keeps this same list object rather than a copy.
                    myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, FeedActivity.this);
                    lvNewsDetails.setAdapter(myAppAdapter);

                }
                @Override
                public void error(VolleyError error) {
                    // On failure only the dialog is dismissed; no adapter is set, so the list
                    // stays empty.
                    progressDialog.dismiss();
                }
            }.call();
        } else {
            // Any exception from reading the cache or from using its result is printed and
            // swallowed, which leaves the list without an adapter.
            try {
                fetchCommonList = PrefUtils.getFeedList(FeedActivity.this);
                filteredFetchCommonDetailsList = fetchCommonList.feedArrayList;
                myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, FeedActivity.this);
                lvNewsDetails.setAdapter(myAppAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A load still running when the screen goes must not leave its dialog's window behind.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Feeds");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the screen was opened from a notification, the back arrow starts
                    // MainActivity before finishing; otherwise it only finishes.
                    if (isFromNotification) {

                        Intent i = new Intent(FeedActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        finish();
                    }
                }
            });
        }

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the same notification branch as the toolbar arrow
        // decides whether MainActivity is started.
        super.onBackPressed();
        if (isFromNotification) {
            Intent i = new Intent(FeedActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Adapter that shows only each Feed's title, recycling rows through a ViewHolder stored as the
     * view tag.
     */
    public class MyAppAdapter extends BaseAdapter {

        public List<Feed> itemList;
        public Context context;
        ArrayList<Feed> arraylist;
        private MyAppAdapter(List<Feed> apps, Context context) {
            this.itemList = apps;
            this.context = context;

        }


        @Override
        public int getCount() {
            return itemList.size();
        }


        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Feed; data is read from itemList directly.
            return position;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }





        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder viewHolder;
            // A row is inflated only when the ListView offers none to recycle; keeping the holder
            // as the tag means recycled rows skip the view lookups.
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.item_feed, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.txtTitle.setText(itemList.get(position).title);
            // The listener is rebuilt on every bind, so a recycled row opens the URL for its
            // current position, not the one it first showed.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =  new Intent(Intent.ACTION_VIEW);
                    // feed_url is parsed as is and handed to whichever app handles ACTION_VIEW for
                    // that URI.
                    i.setData(Uri.parse(itemList.get(position).feed_url));
                    startActivity(i);
                }
            });

            return rowView;
        }

        public class ViewHolder {

            TextView txtTitle, txtDate, txtLike;

            ImageView poseImage, imgLike;

        }



    }
}
