/*
 * Shows a paged list of "other info" items from a remote endpoint, with like toggles kept in local
 * preferences and a tap on a row opening a detail screen. onCreate loads stored favourites,
 * requests an ad only when a connection is up, and runs doPostNetworkOperation both on first
 * layout and on swipe-to-refresh. doPostNetworkOperation resets the page counter and fetches the
 * first page into a new adapter. The adapter then fetches each following page while rows near the
 * end are bound, and appends it to its list. isServiceCalled allows one page request at a time,
 * and lastProductId is compared with the response's total to decide when paging stops.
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

public class OtherInfoActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView lvNewsDetails;
    /**
     * Points at the item list of the most recently parsed page; the adapter keeps its own
     * reference, taken when it is built.
     */
    private ArrayList<FetchCommonDetails> filteredFetchCommonDetailsList;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipe_refresh_layout;
    private boolean isTablet;
    private Favourite favourite;
    /**
     * Favourites read from preferences. getView compares them by id to mark rows as liked, the
     * like button adds or removes entries, and the whole list is written back after each toggle.
     */
    private ArrayList<FetchCommonDetails> favouriteList;
    /**
     * Last parsed response, replaced on every page load; its total is read by the adapter to
     * decide whether another page exists and whether to drop the footer.
     */
    FetchCommonList fetchCommonList;
    /**
     * True while a next-page request is in flight. getView runs for several rows near the end, and
     * without this flag each of those binds would start its own request for the next page.
     */
    private boolean isServiceCalled = false;
    /**
     * Page index of the last request. The first load asks for page -1 and each further load adds
     * one. With total 2 the pages requested are -1, 0, 1 and 2; then lastProductId equals total
     * and no further page is requested.
     */
    int lastProductId = -1;
    private MyAppAdapter myAppAdapter;
    View footerView;
    NativeExpressAdView adView;

    /**
     * True as soon as any active network exists. isInternetAvailable below also requires it to be
     * connected or connecting; the fetch and like paths use this looser check, and the ad uses the
     * stricter one.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_info);

        setToolbar();
        // Picks the large or medium image URL for list rows and for the detail screen.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        Log.e("screen width", "" + isTablet);
        lvNewsDetails = (ListView) findViewById(R.id.lvNews);
        filteredFetchCommonDetailsList = new ArrayList<>();

        // Any exception while reading stored favourites, including a null result whose field is
        // then read, falls back to an empty list so getView can always iterate it.
        try {
            favourite = PrefUtils.getFavoritesOtherInfo(this);
            favouriteList = favourite.favouritesList;
        } catch (Exception e) {
            favouriteList = new ArrayList<>();
        }
        adView = (NativeExpressAdView) findViewById(R.id.adViewValue);

        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // GONE removes the ad view from layout, so an offline start shows no empty ad area.
            adView.setVisibility(View.GONE);

        }

        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Posting runs the first load on the UI thread after the refresh layout is attached. It
        // runs once; later loads come from pull-to-refresh.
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
                // With a zero delay the reload still runs on a later pass of the main loop, after
                // onRefresh has returned.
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
     * Resets paging and loads the first page, replacing the adapter. A fresh footer is added at
     * the end of the list each time; getView later shows, hides or removes it as pages arrive.
     */
    private void doPostNetworkOperation() {
        lastProductId = -1;
        // Drop the footer of a previous load so refreshing does not stack them
        if (footerView != null) {
            lvNewsDetails.removeFooterView(footerView);
        }

        // The parent is passed only for layout params; attachToRoot is false because addFooterView
        // attaches it.
        footerView = ((LayoutInflater) OtherInfoActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.footer_view, lvNewsDetails, false);
        lvNewsDetails.addFooterView(footerView);


        // Offline, the toast is shown, the spinner stopped and the empty view set, and any
        // existing adapter keeps its rows.
        if (isNetworkConnected()) {
            swipe_refresh_layout.setRefreshing(true);
            Log.e("url main", "http://api.example/god_app6_api/fetch_other_info.php?page=" + lastProductId);

            GetServiceCall getServiceCall = new GetServiceCall("http://api.example/god_app6_api/fetch_other_info.php?page=" + lastProductId, GetServiceCall.TYPE_JSONOBJECT) {
                @Override
                public void response(String response) {
                    swipe_refresh_layout.setRefreshing(false);

                    // The parsed page is also stored through PrefUtils before the list is rebuilt
                    // from it.
                    fetchCommonList = new GsonBuilder().create().fromJson(response, FetchCommonList.class);
                    PrefUtils.setOtherInfoList(fetchCommonList, OtherInfoActivity.this);
                    filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;
                    try {
                        // get(0) throws on an empty list, and a null list throws too. Both cases
                        // are caught: the adapter is cleared and the empty view set.
                        if (fetchCommonList.fetchCommonDetailsArrayList.get(0) != null) {
                            // A new adapter per first-page response drops the rows of earlier
                            // pages on refresh. The adapter holds this same list object, so later
                            // pages are appended into it.
                            myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, OtherInfoActivity.this);

                            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                            lvNewsDetails.setAdapter(myAppAdapter);
                        } else {
                            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        lvNewsDetails.setAdapter(null);
                        lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                    }

                }

                @Override
                public void error(VolleyError error) {
                    swipe_refresh_layout.setRefreshing(false);
                    // ListView shows the empty view only while the adapter is null or empty, so a
                    // failed refresh leaves rows that were already loaded in place.
                    lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                }
            };
            getServiceCall.call();
        } else {
            Toast.makeText(this, "Internet Connection  not Avaiable", Toast.LENGTH_SHORT).show();
            swipe_refresh_layout.setRefreshing(false);
            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
        }
    }


    /**
     * Back arrow on the toolbar just finishes this screen.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Other Info");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    //Adapter
    public class MyAppAdapter extends BaseAdapter {

        /**
         * The list passed in, not a copy; next-page results are appended here, so it grows page by
         * page.
         */
        public List<FetchCommonDetails> itemList;
        public Context context;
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
        public View getView(final int position, final View convertView, ViewGroup parent) {

            // Rows are recycled. A new row stores its ViewHolder as a tag, and a reused row reads
            // it back instead of looking up its children again.
            View rowView = convertView;
            final ViewHolder viewHolder;

            if (rowView == null) {
                rowView = getLayoutInflater().inflate(R.layout.item_news, parent, false);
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

            // Reset to the inactive icon first, because a recycled row may still show the previous
            // row's active icon.
            viewHolder.imgLike.setImageResource(R.drawable.like_deactive);
            viewHolder.txtLike.setText(itemList.get(position).likes + " Likes");

            // isFavourite is recomputed on every bind from favouriteList by id, so the click
            // handler below reads the current state. The scan is linear in the number of
            // favourites.
            itemList.get(position).isFavourite = false;
            for (int i = 0; i < favouriteList.size(); i++) {
                if (favouriteList.get(i).id == itemList.get(position).id) {
                    viewHolder.imgLike.setImageResource(R.drawable.like_active);
                    itemList.get(position).isFavourite = true;
                }
            }
            // Final copy so the anonymous click listener can update this row's like count.
            final ViewHolder holder = viewHolder;
            viewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the like. A liked item is removed from favourites and its count goes
                    // down; otherwise it is added and the count goes up. Offline, only the toast
                    // is shown and nothing changes.
                    if (isNetworkConnected()) {
                        if (itemList.get(position).isFavourite) {
                            for (int i = 0; i < favouriteList.size(); i++) {
                                if (favouriteList.get(i).id == itemList.get(position).id) {
                                    favouriteList.remove(favouriteList.get(i));
                                }
                            }
                            // Likes is kept as a string, so it is parsed, changed by one and
                            // written back; "12" becomes "11" and the row shows "11 Likes".
                            int likes = Integer.parseInt(itemList.get(position).likes) - 1;
                            itemList.get(position).likes = "" + likes;
                            holder.txtLike.setText(likes + " Likes");
                            // The server call is fired without waiting. Its response and error are
                            // both ignored, so the local count and favourites change whatever the
                            // outcome.
                            GetServiceCall getServiceCall = new GetServiceCall("http://api.example/god_app6_api/unlike_other_info.php?id=" + itemList.get(position).id, GetServiceCall.TYPE_JSONOBJECT) {
                                @Override
                                public void response(String response) {

                                }

                                @Override
                                public void error(VolleyError error) {

                                }
                            };
                            getServiceCall.call();

                        } else {
                            favouriteList.add(itemList.get(position));

                            int likes = Integer.parseInt(itemList.get(position).likes) + 1;
                            itemList.get(position).likes = "" + likes;
                            holder.txtLike.setText(likes + " Likes");
                            GetServiceCall getServiceCall = new GetServiceCall("http://api.example/god_app6_api/like_other_info.php?id=" + itemList.get(position).id, GetServiceCall.TYPE_JSONOBJECT) {
                                @Override
                                public void response(String response) {

                                }

                                @Override
                                public void error(VolleyError error) {

                                }
                            };
                            getServiceCall.call();
                        }
                        // The whole favourites list is saved after every toggle.
                        // notifyDataSetChanged rebinds the rows so the icon follows the new
                        // isFavourite.
                        Favourite favourite = new Favourite();
                        favourite.favouritesList = favouriteList;
                        PrefUtils.setFavouritesOtherInfo(favourite, OtherInfoActivity.this);
                        Log.e("favourite list", "" + favouriteList.size());
                        Log.e("favourite list", "" + favouriteList);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(OtherInfoActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }

                }
            });


            viewHolder.txtTitle.setText(itemList.get(position).title);
            viewHolder.txtDate.setText(itemList.get(position).date);
            // Tablets load the large image and phones the medium one. thumbnail(0.05f) first shows
            // a copy at 5% of the size, and DiskCacheStrategy.ALL caches both the source and the
            // resized result.
            if (isTablet) {
                Glide.with(OtherInfoActivity.this).load(itemList.get(position).large).thumbnail(0.05f).crossFade().
                        fitCenter().
                        diskCacheStrategy(DiskCacheStrategy.ALL).

                        into(viewHolder.poseImage);
            } else {
                Glide.with(OtherInfoActivity.this).load(itemList.get(position).med).thumbnail(0.05f).crossFade().
                        fitCenter().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(viewHolder.poseImage);
            }
            // Load the next page when the list is scrolled near its end
            if (!isServiceCalled && lastProductId != fetchCommonList.total) {
                // Fires when binding the second- or third-to-last row. With 10 items that is
                // position 8 or 7, and the flag set next stops the other of the two from firing
                // too.
                if (position == itemList.size() - 2 || position == itemList.size() - 3) {
                    isServiceCalled = true;
                    lastProductId = lastProductId + 1;
                    String completeURL = "http://api.example/god_app6_api/fetch_other_info.php?page=" + lastProductId;
                    Log.e("complete URL", completeURL);

                    GetServiceCall getServiceCall = new GetServiceCall(completeURL, GetServiceCall.TYPE_JSONOBJECT) {
                        @Override
                        public void response(String response) {
                            // Replacing fetchCommonList updates total for the checks above. The
                            // new page is appended to itemList and the flag is cleared so the next
                            // page can be requested.
                            fetchCommonList = new GsonBuilder().create().fromJson(response, FetchCommonList.class);
                            PrefUtils.setOtherInfoList(fetchCommonList, OtherInfoActivity.this);
                            filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;
                            itemList.addAll(fetchCommonList.fetchCommonDetailsArrayList);
                            notifyDataSetChanged();
                            isServiceCalled = false;
                        }

                        @Override
                        public void error(VolleyError error) {
                            Log.e("error:", "" + error);
                            // The page counter is rolled back, so the next bind near the end
                            // retries the same page.
                            lastProductId = lastProductId - 1;
                            isServiceCalled = false;
                        }
                    };
                    getServiceCall.call();
                }
            }

            // Footer rule: once the last page has been requested the footer is removed, otherwise
            // it shows unless the list is empty. Exceptions here are only logged.
            try {
                if (itemList.size() == 0) {
                    footerView.setVisibility(View.GONE);
                }
                if (lastProductId == fetchCommonList.total) {

                    lvNewsDetails.removeFooterView(footerView);

                } else {
                    if (itemList.size() == 0) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Opens the detail screen with the image URL for this screen size plus title, date and
            // description. Each extra is built by string concatenation, so a null field arrives as
            // the text "null".
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Intent i = new Intent(OtherInfoActivity.this, OtherInfoDetailActivity.class);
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

        /**
         * Caches a row's child views so rebinding skips findViewById.
         */
        public class ViewHolder {
            TextView txtTitle;
            ImageView poseImage;
            TextView txtDate;
            ImageView imgLike;
            TextView txtLike;
            ProgressBar progress;

        }
    }
}
