/*
 * Shows a paged list of suvichar entries from the server, with pull-to-refresh, a native ad loaded
 * only when online, and per-row like, share and full-screen actions. doPostNetworkOperation
 * restarts paging: it resets lastProductId, adds a fresh footer and builds a new MyAppAdapter from
 * the first response, which it also saves to preferences. The adapter's getView then fetches
 * further pages as rows near the end are bound, guarded by isServiceCalled and bounded by the
 * total from the latest refresh. Likes toggle entries in favouriteList, which is saved to
 * preferences after each change and reported to the server.
 */
package com.privilio.charbhujauser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.GsonBuilder;
import com.privilio.charbhujauser.custom.GetServiceCall;
import com.privilio.charbhujauser.custom.PrefUtils;
import com.privilio.charbhujauser.model.Favourite;
import com.privilio.charbhujauser.model.FetchCommonDetails;
import com.privilio.charbhujauser.model.FetchCommonList;
import com.privilio.charbhujauser.model.LikesModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SuvicharActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView lvDarshanDetails;
    private ArrayList<FetchCommonDetails> filteredFetchCommonDetailsList;
    private ArrayList<FetchCommonDetails> favouriteList;
    private MyAppAdapter myAppAdapter;
    private Favourite favourite;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Loading row at the bottom of the list; it is replaced on every refresh and removed once the
     * last page has been requested.
     */
    View footerView;
    /**
     * Response of the latest refresh; only its total is read while paging, because page responses
     * are parsed into a local variable of the same name.
     */
    FetchCommonList fetchCommonList;
    /**
     * True while a next-page request is in flight, so rows bound in the meantime do not start
     * another request.
     */
    private boolean isServiceCalled = false;
    /**
     * Page number of the latest request; -1 means paging has restarted, and the first request
     * itself sends page=-1.
     */
    int lastProductId = -1;
    private boolean isTablet;

    /**
     * Needs only an active network to exist; isInternetAvailable also requires it to be connected
     * or connecting.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    NativeExpressAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suvichar);
        setToolbar();

        lvDarshanDetails = (ListView)findViewById(R.id.lvNews);

        // Any exception while reading saved favourites falls back to an empty list.
        try {
            favourite = PrefUtils.getFavoritesSuvichar(SuvicharActivity.this);
            favouriteList = favourite.favouritesList;
        } catch (Exception e1) {
            favouriteList = new ArrayList<FetchCommonDetails>();
        }

        adView = (NativeExpressAdView) findViewById(R.id.adViewValue);

        // The ad is requested only if isInternetAvailable holds at creation; otherwise its view is
        // hidden and the request is not retried later.
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } else
            adView.setVisibility(View.GONE);

        swipe_refresh_layout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        // Posting defers the first load until the layout is attached; refreshing is switched off
        // here and turned back on by doPostNetworkOperation only when online.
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
                // A zero delay still queues the reload on the main thread's message loop instead
                // of running it inside the listener call.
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

    private void doPostNetworkOperation()
    {
        // Restarting at -1 lets paging begin again even if an earlier list had reached its total.
        lastProductId = -1;
        // Drop the footer of a previous load so refreshing does not stack them
        if (footerView != null) {
            lvDarshanDetails.removeFooterView(footerView);
        }
        footerView =  ((LayoutInflater)SuvicharActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_view, lvDarshanDetails, false);
        lvDarshanDetails.addFooterView(footerView);
        if(isNetworkConnected()) {
            swipe_refresh_layout.setRefreshing(true);
            String url = "http://app-backend.example/apps/god_app6_api/fetch_suvichar.php?page="+lastProductId;

            Log.e("url main", url);
            new GetServiceCall(url, GetServiceCall.TYPE_JSONOBJECT) {
                @Override
                public void response(String response) {
                    swipe_refresh_layout.setRefreshing(false);
                    // The parsed list becomes the adapter's own list, so later pages appended
                    // through itemList grow it; each refresh replaces the old adapter with a new
                    // one.
                    fetchCommonList = new GsonBuilder().create().fromJson(response, FetchCommonList.class);
                    PrefUtils.setSuvicharList(fetchCommonList, SuvicharActivity.this);
                    filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;

                    Log.e("size1", "" + filteredFetchCommonDetailsList.size());

                    myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, SuvicharActivity.this);
                    lvDarshanDetails.setAdapter(myAppAdapter);
                }

                @Override
                public void error(VolleyError error) {
                    swipe_refresh_layout.setRefreshing(false);
                    // On failure, any adapter from an earlier load is kept; the empty view appears
                    // only when the list has no adapter or no rows.
                    lvDarshanDetails.setEmptyView(findViewById(R.id.llEmpty));
                }
            }.call();

        }
        else {
            Toast.makeText(SuvicharActivity.this, "Internet Connection  not Avaiable", Toast.LENGTH_SHORT).show();
            swipe_refresh_layout.setRefreshing(false);
            lvDarshanDetails.setEmptyView(findViewById(R.id.llEmpty));
        }
    }

    /**
     * Stores the bitmap as a new image in the device's media store, titled "Title", and returns a
     * Uri parsed from the path that the media store returns.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Titles the toolbar and makes its back icon close this screen; nothing is set up if the
     * layout has no toolbar.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle("Suvichar");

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
     * Binds suvichar entries to rows, toggles likes and fetches the next page while the user
     * scrolls. It reads and writes the activity's favouriteList, lastProductId, isServiceCalled
     * and footerView directly.
     */
    public class MyAppAdapter extends BaseAdapter {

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
            // Returns the position itself rather than the entry; the entry is read from itemList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse their ViewHolder, so every value shown below is set again on
            // each bind.
            View rowView = convertView;

            ViewHolder viewHolder;

            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.item_suvichar, parent, false);
                // configure view holder
                viewHolder = new ViewHolder();
                viewHolder.txtSuvichar = (TextView) rowView.findViewById(R.id.txtSuvichar);
                viewHolder.imgLike = (ImageView) rowView.findViewById(R.id.imgLike);
                viewHolder.imgShare = (ImageView) rowView.findViewById(R.id.imgShare);
                viewHolder.txtLike = (TextView) rowView.findViewById(R.id.txtLike);
                viewHolder.llContainer = (RelativeLayout) rowView.findViewById(R.id.llContainer);

                rowView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }

            // Like state is recomputed on each bind: it is reset first, then set if any saved
            // favourite has the same id, so isFavourite follows favouriteList rather than the
            // server data.
            viewHolder.imgLike.setImageResource(R.drawable.like_deactive);
            itemList.get(position).isFavourite = false;

            for (int i = 0; i < favouriteList.size(); i++) {
                if (favouriteList.get(i).id == itemList.get(position).id) {
                    viewHolder.imgLike.setImageResource(R.drawable.like_active);
                    itemList.get(position).isFavourite = true;
                }
            }

            // The title is wrapped in curly quotes; the like count is the server's string with "
            // Likes" appended.
            viewHolder.txtSuvichar.setText("“" + itemList.get(position).title + "”");
            viewHolder.txtLike.setText(itemList.get(position).likes + " Likes");

            viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Sends the plain title, without the quotes, to any app that accepts a send
                    // action.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "" + itemList.get(position).title);
                    shareIntent.setType("text/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(shareIntent);

                }
            });

            final ViewHolder holder = viewHolder;
            viewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Liking needs an active network; when offline, the tap only shows a toast and
                    // nothing changes.
                    if(isNetworkConnected()) {

                        if (itemList.get(position).isFavourite) {
                            for (int i = 0; i < favouriteList.size(); i++) {
                                if (favouriteList.get(i).id == itemList.get(position).id) {
                                    favouriteList.remove(favouriteList.get(i));
                                }
                            }
                            // The count changes locally before the server answers; for example,
                            // "12" becomes 11 and shows "11 Likes". A likes value that is not an
                            // integer makes parseInt throw. Neither the server's reply nor an
                            // error changes the count again.
                            int likes = Integer.parseInt(itemList.get(position).likes) - 1;

                            itemList.get(position).likes = "" + likes;

                            holder.txtLike.setText(likes + " Likes");

                            String url = "http://app-backend.example/apps/god_app6_api/unlike_suvichar.php?id=" + itemList.get(position).id;

                            new GetServiceCall(url, GetServiceCall.TYPE_JSONOBJECT) {
                                @Override
                                public void response(String response) {

                                    Log.e("response", "" + response);
                                    // Backslashes are stripped from the reply before parsing; the
                                    // parsed model is not used any further.
                                    LikesModel likesModel = new GsonBuilder().create().fromJson(response.replace("\\", ""), LikesModel.class);

                                }

                                @Override
                                public void error(VolleyError error) {

                                }
                            }.call();

                        } else {

                            // The entry object itself is added, so the copy saved below carries
                            // its updated likes string.
                            favouriteList.add(itemList.get(position));

                            int likes = Integer.parseInt(itemList.get(position).likes) + 1;

                            itemList.get(position).likes = "" + likes;

                            holder.txtLike.setText(likes + " Likes");

                            String url = "http://app-backend.example/apps/god_app6_api/like_suvichar.php?id=" + itemList.get(position).id;

                            new GetServiceCall(url, GetServiceCall.TYPE_JSONOBJECT) {
                                @Override
                                public void response(String response) {
                                    Log.e("response", "" + response);
                                    LikesModel likesModel = new GsonBuilder().create().fromJson(response.replace("\\", ""), LikesModel.class);

                                }

                                @Override
                                public void error(VolleyError error) {

                                }
                            }.call();
                        }

                        // The whole list is saved after each toggle, and notifyDataSetChanged
                        // rebinds the rows so each icon is recomputed from favouriteList.
                        Favourite favourite1 = new Favourite();
                        favourite1.favouritesList = favouriteList;
                        PrefUtils.setFavouritesSuvichar(favourite1, SuvicharActivity.this);
                        Log.e("favourite list", "" + favouriteList.size());
                        Log.e("favourite list", "" + favouriteList);

                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(SuvicharActivity.this,"No internet connection",Toast.LENGTH_LONG).show();
                    }


                }
            });

            viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-screen view with only the title, passed under the "suvichar"
                    // extra.
                    Intent i = new Intent(SuvicharActivity.this,FullScreenSuvicharActivity.class);
                    i.putExtra("suvichar",itemList.get(position).title);
                    startActivity(i);
                }
            });


            // load the next page when the list nears its end
            if (!isServiceCalled && lastProductId != fetchCommonList.total && (position == itemList.size() - 2 || position == itemList.size() - 3)) {

                // Trace with 10 rows: binding row 7 or 8 sets this flag and requests the next
                // page. Binding the other row while that request is in flight does nothing, and
                // the flag is cleared on both success and error. Paging stops once lastProductId
                // equals the refresh's total.
                isServiceCalled = true;
                // The page number advances before the request; a page that fails takes it back, so
                // it is asked for again.
                lastProductId = lastProductId + 1;

                String completeURL = "http://app-backend.example/apps/god_app6_api/fetch_suvichar.php?page=" + lastProductId;

                Log.e("complete URL", completeURL);

                new GetServiceCall(completeURL, GetServiceCall.TYPE_JSONOBJECT) {

                    @Override
                    public void response(String response) {
                        // This local variable shadows the field, so the total checked for paging
                        // stays the one from the last refresh.
                        FetchCommonList fetchCommonList = new GsonBuilder().create().fromJson(response, FetchCommonList.class);

                        filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;

                        Log.e("size2", "" + filteredFetchCommonDetailsList.size());

                        // New entries are appended to the list the adapter was built with, and
                        // notifyDataSetChanged shows them.
                        itemList.addAll(fetchCommonList.fetchCommonDetailsArrayList);

                        notifyDataSetChanged();

                        isServiceCalled = false;

                    }

                    @Override
                    public void error(VolleyError error) {

                        Log.e("error:", "" + error);

                        lastProductId = lastProductId - 1;
                        isServiceCalled = false;


                    }
                }.call();

            }

            // Trace with a total of 2: after the request for page 2, lastProductId is 2, the
            // footer is removed on the next bind and no further pages are requested. Before that,
            // the footer shows whenever the list has rows. Any exception here is only logged, so
            // the row is still returned.
            try {
                if (itemList.size() == 0) {
                    footerView.setVisibility(View.GONE);
                }

                if (lastProductId == fetchCommonList.total) {
                    lvDarshanDetails.removeFooterView(footerView);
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

            return rowView;

        }

        /**
         * Only txtSuvichar, imgLike, txtLike, llContainer and imgShare are filled in getView; the
         * other fields stay null.
         */
        public class ViewHolder {
            TextView txtTitle;
            TextView txtSuvichar;
            ImageView imgLike;
            TextView txtLike;
            RelativeLayout llContainer;
            TextView txtDate;
            ImageView imgWish;
            ImageView imgShare;
            ProgressBar progress;
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; it decides
     * whether the ad is loaded.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null)
        {

            return false;
        }

        if (info.isConnectedOrConnecting())
        {

            return true;
        }
        else
        {
            return false;
        }
    }

}
