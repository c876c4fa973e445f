/*
 * Shows a pull-to-refresh list of wish images that are fetched page by page as JSON, with like,
 * share and full-screen actions on each row. doPostNetworkOperation resets paging, loads the first
 * page and installs a new MyAppAdapter on the parsed list. The adapter's getView then requests
 * later pages as the user nears the end and appends them to that same list. Liked items are kept
 * in favouriteList, which is read from PrefUtils at start, matched by id on every row bind and
 * written back on each like toggle. lastProductId, isServiceCalled and fetchCommonList are
 * activity fields shared by the refresh path and the adapter.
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
import com.bumptech.glide.Glide;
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

public class WishesActivity extends AppCompatActivity {
    private ListView lvDarshanDetails;
    NativeExpressAdView adView;
    /**
     * Points at the list parsed from the latest response, whether that response was the first page
     * or a later one.
     */
    private ArrayList<FetchCommonDetails> filteredFetchCommonDetailsList;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private Favourite favourite;
    /**
     * Items the user has liked. Row binding checks ids against this list, and like clicks add or
     * remove entries before it is saved.
     */
    private ArrayList<FetchCommonDetails> favouriteList;
    View footerView;
    /**
     * True while a page request started from getView is in flight, so rebinding rows near the end
     * does not start a second request.
     */
    private boolean isServiceCalled = false;
    /**
     * Response of the first-page load. getView compares lastProductId against its total to know
     * when paging ends.
     */
    FetchCommonList fetchCommonList;
    /**
     * Page number of the most recent request. It is reset to -1 on each refresh, so the first call
     * asks for page -1 and later pages follow as 0, 1, 2 and so on.
     */
    int lastProductId = -1;
    private MyAppAdapter myAppAdapter;
    private SwipeRefreshLayout swipe_refresh_layout;
    private boolean isTablet;

    /**
     * Only checks that an active network exists, not that it is connected. Data loads and like
     * clicks use this check.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Also requires the active network to be connected or connecting. Only the ad-loading decision
     * uses this check.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishes);
        // Decides whether a full-screen tap sends the large or the medium image URL.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        Log.e("screen width", "" + isTablet);
        setToolbar();
        lvDarshanDetails = (ListView) findViewById(R.id.lvNews);
        try {
            // If reading the stored favourites throws, the activity starts with an empty list, so
            // row binding and like toggles still have a list to work with.
            favourite = PrefUtils.getFavoritesWish(this);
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
            adView.setVisibility(View.GONE);
        }
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Posting defers the first load until the layout is attached, so doPostNetworkOperation
        // can drive the refresh indicator.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(false);
                doPostNetworkOperation();
            }
        });
        swipe_refresh_layout.setColorSchemeResources(R.color.blue,
                R.color.blue,
                R.color.blue);

        swipe_refresh_layout.setOnRefreshListener
                (new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Even with a zero delay, the reload runs on a later pass of the main
                        // message loop.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipe_refresh_layout.setRefreshing(true);
                                doPostNetworkOperation();
                            }
                        }, 0);
                    }
                }
                );
    }
    /**
     * Reloads from the start: resets lastProductId, swaps in a fresh footer, requests page -1 and
     * replaces the adapter with one built on the parsed list. If there is no connection or the
     * request fails, llEmpty becomes the list's empty view instead.
     */
    private void doPostNetworkOperation() {
        lastProductId = -1;
        // Drop the footer of a previous load so refreshing does not stack them
        if (footerView != null) {
            lvDarshanDetails.removeFooterView(footerView);
        }
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, lvDarshanDetails, false);
        lvDarshanDetails.addFooterView(footerView);
        if (isNetworkConnected()) {
            swipe_refresh_layout.setRefreshing(true);
            Log.e("url main", "http://app.example/api/fetch_wishes.php?page=" + lastProductId);
            new GetServiceCall("http://app.example/api/fetch_wishes.php?page=" + lastProductId, GetServiceCall.TYPE_JSONOBJECT) {
                public void response(String response) {
                    swipe_refresh_layout.setRefreshing(false);
                    fetchCommonList = new GsonBuilder().create().
                            fromJson(response, FetchCommonList.class);
                    // The parsed list becomes the adapter's itemList, so pages loaded later are
                    // appended to this same object.
                    filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;
                    Log.e("size1", "" + filteredFetchCommonDetailsList.size());
                    myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, WishesActivity.this);
                    lvDarshanDetails.setAdapter(myAppAdapter);
                }

                @Override
                public void error(VolleyError error) {
                    swipe_refresh_layout.setRefreshing(false);
                    lvDarshanDetails.setEmptyView(findViewById(R.id.llEmpty));
                }
            }.call();
        } else {
            Toast.makeText(WishesActivity.this, "Internet Connection " + " not Avaiable", Toast.LENGTH_SHORT).show();
            swipe_refresh_layout.setRefreshing(false);
            lvDarshanDetails.setEmptyView(findViewById(R.id.llEmpty));
        }
    }

    /**
     * Stores the bitmap in the shared MediaStore images collection under the title "Title" and
     * returns the URI of the new entry for sharing. insertImage returns null when it fails, and
     * Uri.parse then throws.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Binds each FetchCommonDetails to a row. It also drives paging and the footer, because
     * getView is where the list learns that the user has scrolled near its end.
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
            // Returns the position rather than the element, so code that needs the item reads
            // itemList directly.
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


            // A new row inflates its layout once and caches its child views in a ViewHolder tag. A
            // recycled row reads them back from that tag.
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.item_wish, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imgWish = (ImageView) rowView.findViewById(R.id.imgWish);
                viewHolder.imgLike = (ImageView) rowView.findViewById(R.id.imgLike);
                viewHolder.imgShare = (ImageView) rowView.findViewById(R.id.imgShare);
                viewHolder.txtLike = (TextView) rowView.findViewById(R.id.txtLike);
                viewHolder.llContainer = (RelativeLayout) rowView.findViewById(R.id.llContainer);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ViewHolder holder = viewHolder;
            // The icon is reset first because a recycled row may still show the previous item's
            // active icon. isFavourite is recomputed on every bind, and the like click reads it.
            viewHolder.imgLike.setImageResource(R.drawable.like_deactive);
            itemList.get(position).isFavourite = false;
            for (int i = 0; i < favouriteList.size(); i++) {
                if (favouriteList.get(i).id == itemList.get(position).id) {
                    viewHolder.imgLike.setImageResource(R.drawable.like_active);
                    itemList.get(position).isFavourite = true;
                }
            }
            // likes is held as a string and shown with a " Likes" suffix.
            viewHolder.txtLike.setText(itemList.get(position).likes + " Likes");
            Glide.with(WishesActivity.this).load(itemList.get(position).image).into(viewHolder.imgWish);
            // Shares the row container as it is currently drawn, including its like count,
            // together with the item's title. The drawing cache is switched off only after
            // getImageUri has stored the bitmap.
            viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.llContainer.setDrawingCacheEnabled(true);
                    Bitmap bitmap = holder.llContainer.getDrawingCache();
                    Uri uri = getImageUri(bitmap);
                    holder.llContainer.setDrawingCacheEnabled(false);

                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, itemList.get(position).title);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sharingIntent.setType("image/*");
                    // Lets the receiving app read the shared image URI.
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(sharingIntent);
                }
            });

            viewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Applies the like toggle locally at once, before the server answers. The
                    // error callbacks are empty, so a failed request leaves the local change in
                    // place. Example: a liked item with likes "12" becomes "11" and is removed
                    // from favouriteList.
                    if (isNetworkConnected()) {
                        if (itemList.get(position).isFavourite) {
                            // Removes the favourite entries whose id matches this item.
                            for (int i = 0; i < favouriteList.size(); i++) {
                                if (favouriteList.get(i).id == itemList.get(position).id) {
                                    favouriteList.remove(favouriteList.get(i));
                                }
                            }
                            // parseInt throws NumberFormatException if likes is not a whole-number
                            // string.
                            int likes = Integer.parseInt(itemList.get(position).likes) - 1;
                            itemList.get(position).likes = "" + likes;
                            holder.txtLike.setText(likes + " Likes");
                            new GetServiceCall("http://app.example/api/unlike_wish.php?id=" + itemList.get(position).id, GetServiceCall.TYPE_JSONOBJECT) {
                                public void response(String response) {
                                    Log.e("response", "" + response);
                                    // Backslashes are stripped from the body before Gson parses
                                    // it.
                                    LikesModel likesModel = new GsonBuilder().create().fromJson(response.replace("\\", ""), LikesModel.class);
                                    // On success, saves the whole list from fetchCommonList,
                                    // including pages appended by paging and the updated like
                                    // counts.
                                    PrefUtils.setWishList(fetchCommonList, WishesActivity.this);
                                }

                                @Override
                                public void error(VolleyError error) {
                                }
                            }.call();
                        } else {
                            // Stores the item itself, so the saved favourites carry its fields and
                            // not just its id.
                            favouriteList.add(itemList.get(position));
                            int likes = Integer.parseInt(itemList.get(position).likes) + 1;
                            itemList.get(position).likes = "" + likes;
                            holder.txtLike.setText(likes + " Likes");
                            new GetServiceCall("http://app.example/api/like_wish.php?id=" + itemList.get(position).id, GetServiceCall.TYPE_JSONOBJECT) {
                                public void response(String response) {
                                    Log.e("response", "" + response);
                                    LikesModel likesModel = new GsonBuilder().create().fromJson(response.replace("\\", ""), LikesModel.class);
                                    PrefUtils.setWishList(fetchCommonList, WishesActivity.this);
                                }

                                @Override
                                public void error(VolleyError error) {
                                }
                            }.call();
                        }
                        // The favourites are saved right after the toggle, whatever the request's
                        // outcome. notifyDataSetChanged then rebinds the rows so each icon follows
                        // the new isFavourite state.
                        Favourite favourite = new Favourite();
                        favourite.favouritesList = favouriteList;
                        PrefUtils.setFavouritesWish(favourite, WishesActivity.this);
                        Log.e("favourite list", "" + favouriteList.size());
                        Log.e("favourite list", "" + String.valueOf(favouriteList));
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(WishesActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Loads the next page when the second- or third-to-last row is bound, as long as no
            // page request is pending and lastProductId has not reached the first response's
            // total. Example: with 10 items, binding position 8 or 7 after the first load raises
            // lastProductId from -1 to 0 and requests page 0. The new rows are appended, so the
            // trigger positions move down the longer list.
            if (!isServiceCalled && lastProductId != fetchCommonList.total) {
                if (position == (itemList.size() - 2) || position == (itemList.size() - 3)) {
                    isServiceCalled = true;
                    lastProductId = lastProductId + 1;
                    String completeURL = "http://app.example/api/fetch_wishes.php?page=" + lastProductId;
                    Log.e("complete URL", completeURL);
                    new GetServiceCall(completeURL, GetServiceCall.TYPE_JSONOBJECT) {
                        public void response(String response) {
                            // This local variable shadows the field, so fetchCommonList.total
                            // keeps the value from the first page.
                            FetchCommonList fetchCommonList = new GsonBuilder().create().
                                    fromJson(response, FetchCommonList.class);
                            filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;
                            Log.e("size2", "" + filteredFetchCommonDetailsList.size());
                            // Appends into the list that fetchCommonList holds, so both the
                            // adapter and the saved wish list see the new rows.
                            itemList.addAll(fetchCommonList.fetchCommonDetailsArrayList);
                            MyAppAdapter.this.notifyDataSetChanged();
                            isServiceCalled = false;
                        }

                        @Override
                        public void error(VolleyError error) {
                            Log.e("error:", "" + error);
                            // Stepping back means the same page is requested again the next time a
                            // trigger row is bound.
                            lastProductId = lastProductId - 1;
                            isServiceCalled = false;
                        }
                    }.call();
                }
            }
            // Hides the footer while the list is empty and removes it once lastProductId equals
            // total. Otherwise it stays visible as a loading indicator, and any exception here is
            // only logged so the row still renders.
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
            // Opens the tapped image full screen: tablets get the large URL, other devices the
            // medium one.
            viewHolder.imgWish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(WishesActivity.this, FullScreenActivity.class);
                    if (isTablet) {
                        i.putExtra("url", itemList.get(position).large);
                    } else {
                        i.putExtra("url", itemList.get(position).med);
                    }
                    startActivity(i);
                }
            });

            // Return the completed view to render on screen
            return rowView;
        }

        /**
         * Holds the row's child views, looked up once when the row is inflated and reused whenever
         * the row is recycled.
         */
        public class ViewHolder {
            TextView txtTitle;
            TextView txtDate;
            ImageView imgShare;
            ImageView imgWish;
            ImageView imgLike;
            RelativeLayout llContainer;
            ProgressBar progress;
            TextView txtLike;
        }
    }

    /**
     * Titles the toolbar, makes it the action bar and finishes the activity from its back icon.
     * Nothing happens if the layout has no toolbar.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Wishes");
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

}
