/*
 * Shows a list of temples in a ListView, fetched from a web service when a network is present and
 * read from a PrefUtils cache otherwise. onCreate sets up the toolbar and shows an ad only when a
 * connection is available. It then either starts a GetServiceCall behind a progress dialog, or
 * reads the cached FeedList. On a successful fetch, the response callback parses the JSON with
 * Gson, saves the result to the cache and installs a MyAppAdapter. Tapping a row hands the entry's
 * feed_url to whatever app handles ACTION_VIEW. onDestroy closes any dialog still showing.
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

public class TempleActivity extends AppCompatActivity{

    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private ListView lvNewsDetails;
    NativeExpressAdView adView;
    private ArrayList<Feed> filteredFetchCommonDetailsList;
    private MyAppAdapter myAppAdapter;
    FeedList fetchCommonList;
    /**
     * Treats any active network as connected, whatever its state. This is looser than
     * isInternetAvailable, and it alone decides between the live fetch and the cache.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * in below method checking  whether internet is available or not
     *
     * @return
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Requires an active network that is connected or connecting. In this class it only
        // decides whether the ad is shown.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setToolbar();
        lvNewsDetails = (ListView) findViewById(R.id.lvNews);
        filteredFetchCommonDetailsList=new ArrayList<>();

        adView = (NativeExpressAdView) findViewById(R.id.adViewValue);
        // GONE removes the ad view from the layout, so no blank space is left when it cannot load.
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else
            adView.setVisibility(View.GONE);

        // This uses the looser check, so a fetch can still be tried while the ad is hidden.
        if (isNetworkConnected()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            GetServiceCall getServiceCall = new GetServiceCall("http://api.example/god_app6_api/temple_places.php",
                    GetServiceCall.TYPE_JSONOBJECT) {
                @Override
                public void response(String response) {
                    // Dismissed before parsing, so the dialog closes even if parsing then throws.
                    progressDialog.dismiss();
                    fetchCommonList = new GsonBuilder().create()
                            .fromJson(response, FeedList.class);
                    // Saved so a later start without a network can show this list from
                    // getTempleList.
                    PrefUtils.setTempleList(fetchCommonList, TempleActivity.this);
                    // The adapter is given this same list object, not a copy.
                    filteredFetchCommonDetailsList = fetchCommonList.feedArrayList;

                    myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, TempleActivity.this);
                    lvNewsDetails.setAdapter(myAppAdapter);
                }

                @Override
                public void error(VolleyError error) {
                    // On failure only the dialog closes. No adapter is set, so the list stays
                    // empty.
                    progressDialog.dismiss();
                }
            };
            getServiceCall.call();
        } else {
            // If reading the cache throws, or returns null so that reading feedArrayList raises a
            // NullPointerException, the exception is printed and the list is left without an
            // adapter.
            try {
                fetchCommonList = PrefUtils.getTempleList(this);
                filteredFetchCommonDetailsList = fetchCommonList.feedArrayList;
                myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, this);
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
        // A layout without this toolbar simply gets no title and no back button.
        if (toolbar != null) {
            toolbar.setTitle("Temples");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Binds each Feed to an item_feed row that shows its title and opens its URL when tapped.
     */
    public class MyAppAdapter extends BaseAdapter {

        public List<Feed> itemList;

        public Context context;
        ArrayList<Feed> arraylist;

        /**
         * Keeps a reference to the caller's list, so the list must not be null when getCount runs.
         */
        private MyAppAdapter(List<Feed> apps, Context context) {
            this.itemList = apps;
            this.context = context;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        /**
         * Returns the row index, not the Feed, so callers must look the entry up in itemList
         * themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final View rowView;
            final ViewHolder viewHolder;
            // A new row view is inflated and its views are looked up only when nothing can be
            // recycled. A recycled row reuses the holder stored in its tag.
            if (convertView == null) {

                rowView = getLayoutInflater().inflate(R.layout.item_feed, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.txtTitle= (TextView) rowView.findViewById(R.id.txtTitle);
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.txtTitle.setText(itemList.get(position).title);

            // The listener is replaced on every bind, so a recycled row opens the URL of its
            // current position, not the one it first showed.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // feed_url is parsed as a Uri, and the system picks an app that can view it.
                    i.setData(Uri.parse(itemList.get(position).feed_url));
                    startActivity(i);
                }
            });
            return rowView;
        }

        public class ViewHolder {
            TextView txtTitle,txtDate;
            ImageView poseImage,imgLike;
            TextView txtLike;
        }

    }
}
