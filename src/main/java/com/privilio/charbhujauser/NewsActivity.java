/*
 * Shows a paged, pull-to-refresh list of news items fetched as JSON, lets the user like or unlike
 * each item, and opens a detail screen when a row is tapped. doPostNetworkOperation loads the
 * first page into a new MyAppAdapter. The adapter's getView then requests each further page when a
 * row two or three from the end is bound, and appends the results to the same list. The activity
 * and the adapter share lastProductId, isServiceCalled and fetchCommonList to track the current
 * page, block overlapping page requests and compare against the server's total. Liked items are
 * kept in favouriteList, which is read from preferences at start and written back after each
 * toggle.
 */
package com.privilio.charbhujauser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.GsonBuilder;
import com.privilio.charbhujauser.custom.GetServiceCall;
import com.privilio.charbhujauser.custom.PrefUtils;
import com.privilio.charbhujauser.model.Favourite;
import com.privilio.charbhujauser.model.FetchCommonDetails;
import com.privilio.charbhujauser.model.FetchCommonList;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends AppCompatActivity {
    /**
     * Latest parsed page response. The adapter compares its total with lastProductId to decide
     * whether more pages remain, so it has to be set before rows are bound.
     */
    FetchCommonList fetchCommonList;
    private ArrayList<FetchCommonDetails> filteredFetchCommonDetailsList;
    /**
     * True while a next-page request is in flight, so that binding several near-end rows does not
     * fire duplicate requests.
     */
    private boolean isServiceCalled = false;
    private Toolbar toolbar;
    private ListView lvNewsDetails;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipe_refresh_layout;
    private MyAppAdapter myAppAdapter;
    /**
     * Page number of the most recent request. The first page is requested as -1, and each further
     * page adds one.
     */
    int lastProductId = -1;
    /**
     * Loading footer below the list. It is replaced on each refresh and removed once the last page
     * is reached.
     */
    View footerView;
    NativeExpressAdView adView;

    private Favourite favourite;
    /**
     * Liked items kept across launches. They are matched against list rows by id to show each
     * row's like state.
     */
    private ArrayList<FetchCommonDetails> favouriteList;
    /**
     * Read from a resource flag. The large image URL is used when it is true and the medium one
     * otherwise.
     */
    private boolean isTablet;

    /**
     * Counts any active network as connected without checking its connection state. Used before
     * page loads and like toggles.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Stricter than isNetworkConnected, because the active network must also be connected or
     * connecting. Here it only decides whether the ad is shown.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setToolbar();
        isTablet = getResources().getBoolean(R.bool.isTablet);
        Log.e("screen width",""+isTablet);
        lvNewsDetails = (ListView) findViewById(R.id.lvNews);
        // If reading the stored favourites throws, the code starts from an empty list so the
        // adapter can still iterate it.
        try {
            favourite = PrefUtils.getFavoriteNews(this);
            favouriteList = favourite.favouritesList;
        } catch (Exception e) {
            favouriteList = new ArrayList<FetchCommonDetails>();
        }
        filteredFetchCommonDetailsList = new ArrayList<>();
        adView = (NativeExpressAdView) findViewById(R.id.adViewValue);

        // The ad is requested only when a network is up. Otherwise its view is set to GONE so it
        // takes no space.
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else {
            adView.setVisibility(View.GONE);
        }
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Posting to the view queues the first load on the main thread instead of running it
        // inside onCreate.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(false);
                doPostNetworkOperation();

            }
        });
        swipe_refresh_layout.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A zero delay still defers the reload to a later pass of the main thread's
                // message queue.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(true);
                        doPostNetworkOperation();
                    }
                }, 0);
            }
        });
    }

    /**
     * Restarts paging from the first page. Each call replaces the list's footer with a new one.
     */
    private void doPostNetworkOperation(){
        // Reset to -1 so the first-page request uses page -1, and later pages count up from 0.
        lastProductId = -1;
        // Drop the footer of a previous load so refreshing does not stack them
        if (footerView != null) {
            lvNewsDetails.removeFooterView(footerView);
        }
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, lvNewsDetails, false);
        lvNewsDetails.addFooterView(footerView);
        if (isNetworkConnected()) {
            swipe_refresh_layout.setRefreshing(true);
            Log.e("url main","http://api.example/apps/god_app6_api/fetch_news.php?page=" + lastProductId);
            new GetServiceCall("http://api.example/apps/god_app6_api/fetch_news.php?page=" + lastProductId, GetServiceCall.TYPE_JSONOBJECT) {

                @Override
                public void response(String response) {

                    // With the first page's JSON, the parsed result is stored in preferences and
                    // its list becomes the adapter's backing list, so later pages are appended to
                    // it.
                    swipe_refresh_layout.setRefreshing(false);
                    fetchCommonList = new GsonBuilder().create().fromJson(response, FetchCommonList.class);
                    PrefUtils.setNewsList(fetchCommonList, NewsActivity.this);

                    filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;

                    // A new adapter on each load drops the rows of earlier pages, which is what
                    // makes a pull-to-refresh start over.
                    myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, NewsActivity.this);
                    lvNewsDetails.setAdapter(myAppAdapter);
                }

                @Override
                public void error(VolleyError error) {

                    // On failure the empty-state layout is registered to stand in for the list
                    // whenever the list has no rows.
                    swipe_refresh_layout.setRefreshing(false);
                    lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                }
            }.call();
        } else {
            Toast.makeText(this, "Internet Connection  not Avaiable", Toast.LENGTH_SHORT).show();
            swipe_refresh_layout.setRefreshing(false);
            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
        }
    }
    /**
     * Titles the toolbar and makes its back icon simply close this screen.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("News");

            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();;

                }
            });
        }
    }

    /**
     * Sends the like for one news id. The count on screen has already been changed locally, so the
     * reply is only logged.
     */
    private void likeApicall(String id) {
        new GetServiceCall("http://api.example/apps/god_app6_api/like_news.php?id="+id, GetServiceCall.TYPE_JSONOBJECT) {

            @Override
            public void response(String response) {
                Log.e("like response",""+response);

            }

            @Override
            public void error(VolleyError error) {

                Log.e("like response",""+error.getMessage());
            }

        }.call();
    }
    /**
     * Counterpart of likeApicall for removing a like. Failures are ignored, so the local count and
     * the stored favourites keep the change.
     */
    private void unlikeApicall(String id) {
        new GetServiceCall("http://api.example/apps/god_app6_api/unlike_news.php?id="+id, GetServiceCall.TYPE_JSONOBJECT) {

            @Override
            public void response(String response) {
                Log.e("unlike news",response);

            }
            @Override
            public void error(VolleyError error) {

            }

        }.call();
    }

    /**
     * Binds news items to rows and also drives paging: binding a row near the end of itemList
     * fetches the next page and appends it.
     */
    public class MyAppAdapter extends BaseAdapter {
        public Context context;
        /**
         * At creation this is the same list object as the activity's
         * filteredFetchCommonDetailsList, and later pages are added to it in place.
         */
        public List<FetchCommonDetails> itemList;
        ArrayList<FetchCommonDetails> arraylist;

        private MyAppAdapter(List<FetchCommonDetails> apps, Context context) {
            this.itemList = apps;
            this.context = context;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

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

            View rowView;
            rowView = convertView;
            final ViewHolder viewHolder;
            // Rows are recycled. A new row is inflated and its views cached in a ViewHolder only
            // when the list has no row to reuse.
            if (rowView == null) {

                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.item_news, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
                viewHolder.txtDate = (TextView) rowView.findViewById(R.id.txtDate);
                viewHolder.poseImage = (ImageView) rowView.findViewById(R.id.poseImage);
                viewHolder.imgLike = (ImageView) rowView.findViewById(R.id.imgLike);
                viewHolder.txtLike = (TextView) rowView.findViewById(R.id.txtLike);
                viewHolder.progress = (ProgressBar) rowView.findViewById(R.id.progress);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The like state is reset first because a recycled row keeps the previous item's icon.
            // It is set again if the item's id appears in favouriteList; for example, an item with
            // id 7 found there shows the active icon and gets isFavourite true.
            viewHolder.imgLike.setImageResource(R.drawable.like_deactive);
            viewHolder.txtLike.setText(itemList.get(position).likes + " Likes");
            itemList.get(position).isFavourite = false;
            for(int i = 0; i <favouriteList.size(); i++) {
                if(favouriteList.get(i).id==itemList.get(position).id){
                    viewHolder.imgLike.setImageResource(R.drawable.like_active);
                    itemList.get(position).isFavourite = true;
                }

            }
            // Toggles this row's like. The count is stored as a string, so it is parsed, changed
            // by one and written back: "12" becomes "13" on like or "11" on unlike. The whole
            // favourite list is saved after either change.
            viewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isNetworkConnected()) {
                        if (itemList.get(position).isFavourite) {
                            // Drops the favourite entries that match this item's id before the
                            // count is decreased.
                            for (int i = 0; i < favouriteList.size(); i++) {
                                if (favouriteList.get(i).id == itemList.get(position).id) {
                                    favouriteList.remove(favouriteList.get(i));
                                }
                            }
                            viewHolder.imgLike.setImageResource(R.drawable.like_deactive);
                            itemList.get(position).isFavourite = false;
                            int likes = Integer.parseInt(itemList.get(position).likes);
                            likes = likes - 1;
                            itemList.get(position).likes = "" + likes;
                            viewHolder.txtLike.setText(likes + " Likes");
                            unlikeApicall(""+itemList.get(position).id);

                        } else {

                            favouriteList.add(itemList.get(position));
                            viewHolder.imgLike.setImageResource(R.drawable.like_active);
                            itemList.get(position).isFavourite = true;
                            int likes = Integer.parseInt(itemList.get(position).likes);
                            likes = likes + 1;
                            itemList.get(position).likes = "" + likes;
                            viewHolder.txtLike.setText(likes + " Likes");
                            likeApicall(""+itemList.get(position).id);

                        }
                        // The full favourite list is written back after every toggle, so the like
                        // state survives leaving this screen.
                        Favourite favourite = new Favourite();
                        favourite.favouritesList = favouriteList;
                        PrefUtils.setFavouriteNews(favourite, NewsActivity.this);
                        Log.e("favourite list", "" + favouriteList.size());
                        Log.e("favourite list", "" + String.valueOf(favouriteList));
                    }else{
                        Toast.makeText(NewsActivity.this,"No internet connection",Toast.LENGTH_LONG).show();
                    }
                }
            });
            viewHolder.txtTitle.setText(itemList.get(position).title );
            viewHolder.txtDate.setText(itemList.get(position).date );

            // Tablets load the large image and phones the medium one. A thumbnail at 5% of full
            // size shows first, and Glide caches all versions on disk.
            if(isTablet){
                Glide.with(NewsActivity.this)
                        .load(itemList.get(position).large)
                        .thumbnail(0.05f)
                        .crossFade()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.poseImage);
            }else {
                Glide.with(NewsActivity.this)
                        .load(itemList.get(position).med)
                        .thumbnail(0.05f)
                        .crossFade()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.poseImage);
            }
            // Load the next page once the list is scrolled near its end
            if (!isServiceCalled && (lastProductId != fetchCommonList.total)) {
                // Fires when the row two or three from the end is bound; with 10 items, that is
                // position 7 or 8. lastProductId steps up before the request, for example from -1
                // to 0 after the first page.
                if (position == itemList.size() - 2 || (position == itemList.size() - 3)) {
                    isServiceCalled = true;
                    lastProductId = lastProductId + 1;
                    String completeURL = "http://api.example/apps/god_app6_api/fetch_news.php?page=" + lastProductId;
                    Log.e("complete URL", completeURL);
                    new GetServiceCall(completeURL, GetServiceCall.TYPE_JSONOBJECT) {

                        @Override
                        public void response(String response) {

                            // Appends the new page to itemList and redraws. isServiceCalled is
                            // cleared only after the append, so the next near-end bind can request
                            // the following page.
                            fetchCommonList = new GsonBuilder().create().fromJson(response, FetchCommonList.class);
                            PrefUtils.setNewsList(fetchCommonList, NewsActivity.this);
                            filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;
                            itemList.addAll(fetchCommonList.fetchCommonDetailsArrayList);
                            notifyDataSetChanged();
                            isServiceCalled = false;
                        }

                        @Override
                        public void error(VolleyError error) {
                            Log.e("error:", "" + error);
                            // A failed page rolls the page number back, so the same page is
                            // requested again the next time a near-end row is bound.
                            lastProductId = lastProductId - 1;
                            isServiceCalled = false;
                        }
                    }.call();
                }
            }
            // The footer is removed once lastProductId equals the server's total, hidden while the
            // list is empty and shown otherwise. Any exception here is printed and the row is
            // still returned.
            try {
                if (itemList.size() == 0) {
                    footerView.setVisibility(View.GONE);
                }
                if (lastProductId == fetchCommonList.total) {
                    lvNewsDetails.removeFooterView(footerView);
                } else if (itemList.size() == 0) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("urlLarge",""+itemList.get(position).large);
            Log.e("urlsmall",""+itemList.get(position).med);

            // Tapping a row opens the detail screen. It passes the image URL that matches the
            // device size, plus the title, date and description, all as string extras.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(NewsActivity.this, NewsDetailActivity.class);
                    if(isTablet){
                        i.putExtra("image",""+itemList.get(position).large);
                    }else {
                        i.putExtra("image", "" + itemList.get(position).med);
                    }
                    i.putExtra("title",""+itemList.get(position).title);
                    i.putExtra("date",""+itemList.get(position).date);
                    i.putExtra("description",""+itemList.get(position).description);
                    startActivity(i);

                }
            });

            return rowView;
        }

        /**
         * Caches a row's child views so recycled rows skip the findViewById lookups.
         */
        public class ViewHolder {
            TextView txtTitle;
            TextView txtDate;
            TextView txtLike;
            ProgressBar progress;
            ImageView poseImage;
            ImageView imgLike;
        }
    }


}
