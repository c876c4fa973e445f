/*
 * Shows a paged, pull-to-refresh list of magazines fetched as JSON, with a like toggle on each row
 * and a tap-through to a detail screen. onCreate loads the saved favourites and schedules
 * doPostNetworkOperation, which resets paging, re-adds the footer and binds a fresh MyAppAdapter
 * to the first response. As rows near the end of the list, getView requests the next page and
 * appends it to the adapter's list, with isServiceCalled allowing only one page request at a time.
 * Liking a row updates favouriteList, the shown count and the saved favourites, then tells the
 * server.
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
import java.util.List;

public class MagazineActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private MyAppAdapter myAppAdapter;
    NativeExpressAdView adView;
    /**
     * Magazines the user has liked, read from preferences in onCreate and matched by id in
     * getView; every like toggle saves the whole list back.
     */
    private ArrayList<FetchCommonDetails> favouriteList;
    private Favourite favourite;
    private SwipeRefreshLayout swipe_refresh_layout;
    private ListView lvNewsDetails;
    /**
     * True while a next-page request is in flight; getView checks it so binding the trigger rows
     * again does not start a second request, and both callbacks clear it.
     */
    private boolean isServiceCalled = false;
    /**
     * Page value sent with each request: starts at -1, is set back to -1 by
     * doPostNetworkOperation, rises by one for each page load started in getView and drops by one
     * when that load fails. Once it equals fetchCommonList.total, no more pages are requested and
     * the footer is removed.
     */
    int lastProductId = -1;
    private boolean isTablet;
    /**
     * Points at the details list of the latest response; the adapter is built over the first
     * response's list, so later pages appended with addAll grow that same list object.
     */
    private ArrayList<FetchCommonDetails> filteredFetchCommonDetailsList;
    private ProgressDialog progressDialog;
    /**
     * Loading footer under the list; doPostNetworkOperation replaces it on every load and getView
     * shows, hides or removes it.
     */
    View footerView;
    /**
     * Latest parsed response; getView reads its total to decide whether more pages remain.
     */
    FetchCommonList fetchCommonList;

    /**
     * check network
     */
    private boolean isNetworkConnected() {
        // Any active network counts here, even one not yet connected; isInternetAvailable also
        // requires isConnectedOrConnecting.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null);
    }

    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine);
        setToolbar();
        // Chooses between the large and med image URLs, both for rows and for the detail screen.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        Log.e("screen width", "" + isTablet);
        lvNewsDetails = (ListView) findViewById(R.id.lvNews);
        // favourite details
        try {
            favourite = PrefUtils.getFavoritesMagazine(MagazineActivity.this);
            favouriteList = favourite.favouritesList;
        } catch (Exception e) {
            favouriteList = new ArrayList<>();
        }
        filteredFetchCommonDetailsList = new ArrayList<FetchCommonDetails>();
        adView = (NativeExpressAdView) findViewById(R.id.adViewValue);
        // check internet connection for banner
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
            //Create an ad request
            AdRequest adRequest = new AdRequest.Builder().build();
            //Load ad request in adView
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Posted to the layout's message queue, so the first load runs after onCreate returns and
        // the views are set up, not inside onCreate itself.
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
                // The zero-delay post runs the reload on the next pass of the main loop; a pull
                // always restarts from the first request.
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
     * Restarts the list from the first request. On success the response is parsed, saved through
     * PrefUtils and bound with a new adapter; on a failed request or with no network, the list
     * falls back to its empty view.
     */
    private void doPostNetworkOperation() {
        // Reset before the URL is built, so a refresh asks for the same starting page as the first
        // load.
        lastProductId = -1;
        // Drop the footer of a previous load so refreshing does not stack them
        if (footerView != null) {
            lvNewsDetails.removeFooterView(footerView);
        }
        // Inflated with the list as parent but not attached, so it gets list layout params;
        // addFooterView does the attaching.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, lvNewsDetails, false);
        lvNewsDetails.addFooterView(footerView);
        if (isNetworkConnected()) {
            swipe_refresh_layout.setRefreshing(true);
            Log.e("url main", "http://api.example/god_app6_api/fetch_magazines.php?page=" + lastProductId);
            new GetServiceCall("http://api.example/god_app6_api/fetch_magazines.php?page=" + lastProductId, GetServiceCall.TYPE_JSONOBJECT) {
                @Override
                public void response(String response) {
                    swipe_refresh_layout.setRefreshing(false);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    fetchCommonList = gson.fromJson(response, FetchCommonList.class);
                    PrefUtils.setMagazineList(fetchCommonList, MagazineActivity.this);
                    // The new adapter keeps this very list object, so pages appended later in
                    // getView grow it in place.
                    filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;
                    myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, MagazineActivity.this);
                    lvNewsDetails.setAdapter(myAppAdapter);
                }

                @Override
                public void error(VolleyError error) {
                    swipe_refresh_layout.setRefreshing(false);
                    // The empty view shows only while the list has no adapter or an empty one, so
                    // a failed refresh over rows already loaded leaves them on screen.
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
     * The back arrow only finishes this screen, returning to whatever started it.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Magazines");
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
     * Sends a like for one magazine id without waiting on it; the caller has already changed the
     * local count, and the reply is only logged.
     */
    private void likeApicall(String id) {
        new GetServiceCall("http://api.example/god_app6_api/like_magazine.php?id=" + id, GetServiceCall.TYPE_JSONOBJECT) {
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
     * Counterpart of likeApicall; errors are ignored, so a failed unlike leaves the local change
     * as it is.
     */
    private void unlikeApicall(String id) {

        new GetServiceCall("http://api.example/god_app6_api/unlike_magazine.php?id=" + id, GetServiceCall.TYPE_JSONOBJECT) {
            @Override
            public void response(String response) {
                Log.e("unlike news", response);
            }

            @Override
            public void error(VolleyError error) {

            }
        }.call();
    }


    /**
     * Binds item_news rows from itemList, which is the first response's list and grows as later
     * pages are appended; getView also starts paging and updates the footer.
     */
    public class MyAppAdapter extends BaseAdapter {
        public Context context;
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
            // Returns the position itself, not a FetchCommonDetails; code in this activity reads
            // itemList directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Child views of one row, kept as the row's tag so recycled rows skip the findViewById
         * lookups.
         */
        public class ViewHolder {
            TextView txtTitle;
            ImageView poseImage;
            TextView txtDate;
            ImageView imgLike;
            ProgressBar progress;
            TextView txtLike;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View rowView = convertView;
            final ViewHolder viewHolder;
            // A null convertView means there is no recycled row, so a new one is inflated with a
            // new holder; otherwise the holder saved in the tag is reused.
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.item_news, parent, false);
                // cache view fields into the holder
                viewHolder = new ViewHolder();
                viewHolder.txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
                viewHolder.txtDate = (TextView) rowView.findViewById(R.id.txtDate);
                viewHolder.poseImage = (ImageView) rowView.findViewById(R.id.poseImage);
                viewHolder.imgLike = (ImageView) rowView.findViewById(R.id.imgLike);
                viewHolder.txtLike = (TextView) rowView.findViewById(R.id.txtLike);
                viewHolder.progress = (ProgressBar) rowView.findViewById(R.id.progress);
                // associate the holder with the view for later lookup
                rowView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Reset to unliked first because a recycled row still shows the icon of the row it
            // held before; the loop below sets the liked icon again if this id is in
            // favouriteList.
            viewHolder.imgLike.setImageResource(R.drawable.like_deactive);
            viewHolder.txtLike.setText(itemList.get(position).likes + " Likes");
            itemList.get(position).isFavourite = false;
            for (int i = 0; i < favouriteList.size(); i++) {
                if (favouriteList.get(i).id == itemList.get(position).id) {
                    viewHolder.imgLike.setImageResource(R.drawable.like_active);
                    itemList.get(position).isFavourite = true;
                }
            }
            // Final copy so the click listener can reach this row's views.
            final ViewHolder holder = viewHolder;
            // Every bind sets a new listener, so a recycled row's click always acts on the
            // position bound last.
            viewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetworkConnected()) {
                        // Unliking removes entries with this id from favouriteList, lowers the
                        // count by one and sends the unlike request.
                        if (itemList.get(position).isFavourite) {
                            for (int i = 0; i < favouriteList.size(); i++) {
                                if (favouriteList.get(i).id == itemList.get(position).id) {
                                    favouriteList.remove(favouriteList.get(i));
                                }
                            }
                            holder.imgLike.setImageResource(R.drawable.like_deactive);
                            itemList.get(position).isFavourite = false;
                            // The like count is kept as text, so it is parsed, changed by one and
                            // stored back as text: "12" becomes "11" here, or "13" on a like. Text
                            // that is not a number makes parseInt throw.
                            int likes = Integer.parseInt(itemList.get(position).likes);
                            likes = likes - 1;
                            itemList.get(position).likes = "" + likes;
                            holder.txtLike.setText(likes + " Likes");
                            unlikeApicall("" + itemList.get(position).id);
                        } else {
                            // Liking adds this item to favouriteList, raises the count by one and
                            // sends the like request.
                            favouriteList.add(itemList.get(position));
                            holder.imgLike.setImageResource(R.drawable.like_active);
                            itemList.get(position).isFavourite = true;
                            int likes = Integer.parseInt(itemList.get(position).likes);
                            likes = likes + 1;
                            itemList.get(position).likes = "" + likes;
                            holder.txtLike.setText(likes + " Likes");
                            likeApicall("" + itemList.get(position).id);
                        }

                        // The whole favourites list is saved after each toggle; onCreate reads it
                        // back next time.
                        Favourite favourite = new Favourite();
                        favourite.favouritesList = favouriteList;
                        PrefUtils.setFavouritesMagazine(favourite, MagazineActivity.this);

                        Log.e("favourite list", "" + favouriteList.size());
                        Log.e("favourite list", "" + favouriteList);
                    } else {
                        // Toggling needs a network because every toggle sends a like or unlike
                        // request.
                        Toast.makeText(MagazineActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Populate data into the template view using the data object
            viewHolder.txtTitle.setText(itemList.get(position).title);
            viewHolder.txtDate.setText(itemList.get(position).date);
            // Thumbnail 0.05f loads a preview at 5% of the full size first, so the row shows
            // something before the full image arrives; both sizes share the disk cache setting.
            if (isTablet) {
                Glide
                        .with(MagazineActivity.this)
                        .load(itemList.get(position).large)
                        .thumbnail(0.05f)
                        .crossFade()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.poseImage);
            } else {
                Glide
                        .with(MagazineActivity.this)
                        .load(itemList.get(position).med)
                        .thumbnail(0.05f)
                        .crossFade()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.poseImage);
            }
            // load the next page when the list nears its end
            if (!isServiceCalled) {
                // Fires when the second- or third-last row is bound and more pages remain: with 20
                // rows, binding position 18 or 17 starts it. The page number moves up before the
                // request, so the first scroll asks for page 0.
                if (lastProductId != fetchCommonList.total && (position == itemList.size() - 2 || position == itemList.size() - 3)) {
                    isServiceCalled = true;
                    lastProductId = (lastProductId + 1);
                    String completeURL = "http://api.example/god_app6_api/fetch_magazines.php?page=" + lastProductId;
                    Log.e("complete URL", completeURL);
                    new GetServiceCall(completeURL, GetServiceCall.TYPE_JSONOBJECT) {

                        @Override
                        public void response(String response) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            fetchCommonList = gson.fromJson(response, FetchCommonList.class);
                            PrefUtils.setMagazineList(fetchCommonList, MagazineActivity.this);
                            filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;
                            // Appends to itemList, the list the adapter was built with, then
                            // redraws; isServiceCalled is cleared last, which lets the next page
                            // be requested.
                            itemList.addAll(fetchCommonList.fetchCommonDetailsArrayList);
                            notifyDataSetChanged();
                            isServiceCalled = false;
                        }

                        @Override
                        public void error(VolleyError error) {
                            Log.e("error:", "" + error);
                            // Steps the page back so the next trigger asks for the same page
                            // again.
                            lastProductId = lastProductId - 1;
                            isServiceCalled = false;
                        }
                    }.call();
                }
            }

            // Footer rules: hidden while the list is empty, removed once the page number reaches
            // the server's total, shown otherwise. The try keeps an exception here from stopping
            // the row from being returned.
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
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the row's text and image URL as extras, choosing large or med by
                    // isTablet just as the list does.
                    Intent i = new Intent(MagazineActivity.this, MagazineDetailActivity.class);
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
    }
}
