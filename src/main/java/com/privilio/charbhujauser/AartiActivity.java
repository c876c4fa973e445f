/*
 * Shows a list of aarti entries loaded page by page from a web API, with like toggling and a
 * detail screen per row. doPostNetworkOperation resets paging and loads the first page into a
 * fresh itemList and adapter. MyAppAdapter.getView then drives everything else: it marks rows
 * found in the saved favourites, starts the next page request when a row near the end is bound,
 * and hides or removes the loading footer. Liking updates the row, the locally saved favourites
 * list and the server in that order. lastProductId, isServiceCalled, itemList and fetchCommonList
 * are shared between the activity and the adapter and keep paging consistent.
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privilio.charbhujauser.custom.GetServiceCall;
import com.privilio.charbhujauser.custom.PrefUtils;
import com.privilio.charbhujauser.model.Favourite;
import com.privilio.charbhujauser.model.FetchCommonDetails;
import com.privilio.charbhujauser.model.FetchCommonList;

import java.util.ArrayList;

public class AartiActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView lvNewsDetails;
    private MyAppAdapter myAppAdapter;
    /**
     * Set while a next-page request is in flight so that binding further near-end rows does not
     * start a second request for the same page.
     */
    private boolean isServiceCalled = false;
    private ProgressDialog progressDialog;
    private boolean isTablet;
    FetchCommonList fetchCommonList;
    /**
     * Page number of the last requested page. It starts at -1, so the first request asks for page
     * -1, and it climbs by one per extra page until it equals the total from the first response.
     */
    int lastProductId = -1;
    ArrayList<FetchCommonDetails> itemList;
    private SwipeRefreshLayout swipe_refresh_layout;
    View footerView;
    private Favourite favourite;
    /**
     * Favourites read from preferences at start and written back on every like toggle; getView
     * matches rows against it by id.
     */
    private ArrayList<FetchCommonDetails> favouriteList;
    NativeExpressAdView adView;

    /**
     * Only checks that some network is active. Initial loads, paging and likes use this check.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Stricter than isNetworkConnected: the active network must also be connected or connecting.
     * Only the ad decision uses it.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aarti);
        setToolbar();
        isTablet = getResources().getBoolean(R.bool.isTablet);
        Log.e("screen width", "" + isTablet);
        lvNewsDetails = (ListView) findViewById(R.id.lvAarti);

        // If reading the saved favourites throws for any reason, an empty list is used so getView
        // can always iterate favouriteList.
        try{
            favourite = PrefUtils.getFavoriteAarti(this);
            favouriteList = favourite.favouritesList;
        }catch (Exception e){
            favouriteList = new ArrayList<>();
        }

        adView = (NativeExpressAdView) findViewById(R.id.adViewValue);

        // The ad view is loaded only when a connection exists and is hidden otherwise, so no blank
        // ad space stays on screen offline.
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        else {
            adView.setVisibility(View.GONE);
        }

        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Posting to the refresh layout runs the first load after the view is attached, which is
        // what starts the list on screen.
        swipe_refresh_layout.post(new Runnable() {

            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(false);
                doPostNetworkOperation();
            }
        });
        swipe_refresh_layout.setColorSchemeResources(R.color.blue, R.color.blue,
                R.color.blue);
        // Adding Listener
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A pull-to-refresh repeats the full first-page load, which also resets paging and
            // replaces the adapter.
            @Override
            public void onRefresh() {
                // Fetching data from server
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Fetching data from server
                        swipe_refresh_layout.setRefreshing(true);
                        doPostNetworkOperation();
                    }
                }, 0);
            }
        });
    }


    /**
     * Resets paging to page -1 and swaps in a new footer before requesting, so stale paging state
     * from an earlier load cannot carry into the new list.
     */
    private void doPostNetworkOperation() {
        lastProductId = -1;
        // Drop the footer of a previous load so refreshing does not stack them
        if (footerView != null) {
            lvNewsDetails.removeFooterView(footerView);
        }
        // Inflated with the list as parent but not attached, so addFooterView controls where it
        // goes.
        footerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_view, lvNewsDetails, false);
        lvNewsDetails.addFooterView(footerView);
        if (isNetworkConnected()) {
            swipe_refresh_layout.setRefreshing(true);
            Log.e("url main", "http://content.example/api/fetch_aarti.php?page=" + lastProductId);
            new GetServiceCall("http://content.example/api/fetch_aarti.php?page=" + lastProductId, GetServiceCall.TYPE_JSONOBJECT) {
                @Override
                public void response(String response) {
                    swipe_refresh_layout.setRefreshing(false);
                    Gson gson = new GsonBuilder().create();
                    // This response becomes the shared fetchCommonList whose total the adapter
                    // compares against for all later pages.
                    fetchCommonList = gson.fromJson(response, FetchCommonList.class);
                    PrefUtils.setAartiList(fetchCommonList, AartiActivity.this);
                    // A new list per load; the adapter built below keeps a reference to this same
                    // object.
                    itemList = new ArrayList<>();
                    itemList.addAll(fetchCommonList.fetchCommonDetailsArrayList);
                    // On an empty list, get(0) throws and the catch clears the adapter and shows
                    // the empty view instead.
                    try{
                        if (fetchCommonList.fetchCommonDetailsArrayList.get(0) != null) {
                            myAppAdapter = new MyAppAdapter(itemList, AartiActivity.this);
                            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                            lvNewsDetails.setAdapter(myAppAdapter);
                        } else {
                            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        lvNewsDetails.setAdapter(null);
                        lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                    }

                }

                // On failure the existing adapter, if any, stays in place; only the spinner stops
                // and the empty view is assigned.
                @Override
                public void error(VolleyError error) {
                    swipe_refresh_layout.setRefreshing(false);
                    lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                }
            }.call();
        } else {
            // Offline, nothing is fetched; the spinner stops and the empty view is set.
            Toast.makeText(this, "Internet Connection  not Avaiable", Toast.LENGTH_SHORT).show();
            swipe_refresh_layout.setRefreshing(false);
            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Aarti");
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
     * Binds rows from the shared item list and performs paging and like handling as rows are bound
     * or tapped.
     */
    public class MyAppAdapter extends BaseAdapter {
        ArrayList<FetchCommonDetails> arraylist;
        public Context context;
        public ArrayList<FetchCommonDetails> itemList;


        /**
         * Stores the given list by reference rather than copying it, so appended pages reach the
         * adapter.
         */
        private MyAppAdapter(ArrayList<FetchCommonDetails> apps, Context context) {
            this.itemList = apps;
            this.context = context;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the item. Rows read their data from itemList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            final ViewHolder viewHolder;
            if (rowView == null) {
                LayoutInflater layoutInflater = getLayoutInflater();
                rowView = layoutInflater.inflate(R.layout.item_news, parent, false);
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
            // Recycled rows carry the previous row's icon and the item flag may be stale, so both
            // are reset before the favourites scan sets them again.
            viewHolder.imgLike.setImageResource(R.drawable.like_deactive);
            viewHolder.txtLike.setText(itemList.get(position).likes+" Likes");
            itemList.get(position).isFavourite = false;

            // Linear scan of all favourites per bound row; a match by id turns the heart on and
            // marks the item as favourite.
            for(int i=0;i<favouriteList.size();i++)
            {
                if (favouriteList.get(i).id == itemList.get(position).id)
                {
                    viewHolder.imgLike.setImageResource(R.drawable.like_active);
                    itemList.get(position).isFavourite = true;
                }
            }

            final ViewHolder holder = viewHolder;
            viewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isNetworkConnected()) {
                        Toast.makeText(AartiActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // The item's isFavourite flag, set during binding, decides whether this
                        // tap unlikes or likes.
                        if (itemList.get(position).isFavourite) {
                            for(int i=0; i<favouriteList.size();i++)
                            {
                                if (favouriteList.get(i).id == itemList.get(position).id)
                                {
                                    favouriteList.remove(favouriteList.get(i));
                                }
                            }

                            holder.imgLike.setImageResource(R.drawable.like_deactive);
                            itemList.get(position).isFavourite = false;
                            // likes is held as text, so it is parsed, moved by one and written
                            // back; for example "12" becomes "11" on unlike, and rebinding then
                            // shows the new count.
                            int likesCount = Integer.parseInt(itemList.get(position).likes) - 1;
                            itemList.get(position).likes = likesCount + "";
                            holder.txtLike.setText(likesCount + " Likes");

                            unlikeApicall(itemList.get(position).id + "");

                        } else {

                            favouriteList.add(itemList.get(position));
                            holder.imgLike.setImageResource(R.drawable.like_active);
                            itemList.get(position).isFavourite = true;
                            int likesCount = Integer.parseInt(itemList.get(position).likes) + 1;
                            itemList.get(position).likes = likesCount + "";
                            holder.txtLike.setText(likesCount + " Likes");

                            likeApicall(itemList.get(position).id + "");
                        }

                        // The whole favourites list is saved after every toggle, so it survives
                        // restarts and is read back in onCreate.
                        Favourite favourite = new Favourite();
                        favourite.favouritesList = favouriteList;
                        PrefUtils.setFavouriteAarti(favourite,AartiActivity.this);
                        Log.e("favourite list",""+favouriteList.size());

                        Log.e("favourite list",""+String.valueOf(favouriteList));

                    }
                }
            });

            viewHolder.txtTitle.setText(itemList.get(position).title);
            viewHolder.txtDate.setText(itemList.get(position).date);

            // Tablets load the large image and phones the medium one; the 5% thumbnail is shown
            // while the full image loads.
            if (isTablet) {
                Glide.with(AartiActivity.this).load(itemList.get(position).large)
                        .thumbnail(0.05f).crossFade().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.poseImage);
            } else {
                Glide.with(AartiActivity.this).load(itemList.get(position).med)
                        .thumbnail(0.05f).crossFade().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.poseImage);
            }

            // Load the next page when the list nears its end
            if (!isServiceCalled) {
                // Paging stops once the page counter reaches the total from the first response.
                // For example, with total 3 the pages requested after the first are 0, 1, 2 and 3,
                // then no more.
                if (lastProductId != fetchCommonList.total) {
                    // Two trigger positions give a second chance if one row is skipped while
                    // scrolling; with 10 items, binding row 7 or 8 starts the request.
                    if (position == itemList.size() - 2 || position == itemList.size() - 3) {
                        isServiceCalled = true;
                        // The counter is advanced before the request is sent, so the URL asks for
                        // the next page.
                        lastProductId = lastProductId + 1;
                        String completeURL = "http://content.example/api/fetch_aarti.php?page=" + lastProductId;
                        Log.e("complete URL", completeURL);

                        new GetServiceCall(completeURL, GetServiceCall.TYPE_JSONOBJECT) {
                            @Override
                            public void response(String response) {
                                Log.e("response", response);
                                GsonBuilder builder = new GsonBuilder();
                                Gson gson = builder.create();
                                // This local copy hides the shared field, so the stored total from
                                // the first page stays the one used for the stop check.
                                FetchCommonList fetchCommonList = gson.fromJson(response, FetchCommonList.class);
                                PrefUtils.setAartiList(fetchCommonList,AartiActivity.this);
                                Log.e(" p size ", "" + itemList.size());
                                Log.e("size", "" + fetchCommonList.fetchCommonDetailsArrayList.size());

                                // itemList is the same list object the activity holds, so
                                // appended pages stay in it, and this adapter shows them where
                                // the list stands.
                                itemList.addAll(fetchCommonList.fetchCommonDetailsArrayList);
                                Log.e(" p size a", "" + itemList.size());
                                notifyDataSetChanged();

                                // Cleared only after the new rows are in place, letting the next
                                // near-end bind request the following page.
                                isServiceCalled = false;
                            }

                            @Override
                            public void error(VolleyError error) {
                                Log.e("error:", "" + error);
                                // The counter is stepped back so the same page is requested again
                                // the next time a near-end row is bound.
                                lastProductId = lastProductId - 1;
                                isServiceCalled = false;
                            }
                        }.call();
                    }
                }
            }

            // Footer handling runs on every bind; any exception here, such as removing a footer
            // already removed, is only logged.
            try {
                if (itemList.size()==0) {
                    footerView.setVisibility(View.GONE);
                }
                // Once the last page has been requested the footer is taken off the list for good;
                // otherwise it is hidden only when there are no rows.
                if (lastProductId == fetchCommonList.total) {
                    lvNewsDetails.removeFooterView(footerView);
                } else if (itemList.size()==0) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The detail screen receives the item's fields as text extras, with the image size
            // chosen the same way as in the row.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(AartiActivity.this, AartiDetailActivity.class);
                    if (isTablet) {
                        i.putExtra("image", "" + itemList.get(position).large);
                    } else {
                        i.putExtra("image", "" + itemList.get(position).med);
                    }
                    i.putExtra("title", "" + itemList.get(position).title);
                    i.putExtra("date", "" + itemList.get(position).date);
                    i.putExtra("description", "" + itemList.get(position).description);
                    startActivity(i);
                }
            });
            return rowView;
        }

        public class ViewHolder {
            TextView txtTitle;
            TextView txtDate;
            ImageView poseImage,imgLike;
            TextView txtLike;
            ProgressBar progress;
        }
    }

    /**
     * The row and favourites were already updated before this call, and the result is only logged,
     * so a server failure does not revert the local like.
     */
    private void likeApicall(String id) {
        new GetServiceCall("http://content.example/api/like_aarti.php?id=" + id, GetServiceCall.TYPE_JSONOBJECT) {
            @Override
            public void response(String response) {
                Log.e("like response", "" + response);
            }

            @Override
            public void error(VolleyError error) {
                Log.e("like response", "" + error.getMessage());
            }
        }.call();
    }

    /**
     * Counterpart of likeApicall; a failure is ignored and the local unlike stays.
     */
    private void unlikeApicall(String id) {
        new GetServiceCall("http://content.example/api/unlike_aarti.php?id=" + id, GetServiceCall.TYPE_JSONOBJECT) {
            @Override
            public void response(String response) {
                Log.e("unlike news", response);
            }

            @Override
            public void error(VolleyError error) {
            }
        }.call();
    }

}
