/*
 * Shows a pull-to-refresh, paged list of darshan entries. Each row has an image, title, date and
 * like count, plus buttons to like, share and view the image full screen. doPostNetworkOperation
 * resets paging, fetches the first page, caches it through PrefUtils and installs a new
 * MyAppAdapter. getView then asks for further pages as rows near the end are bound, and appends
 * them to the adapter's list. Liked entries live in favouriteList, which is loaded from and saved
 * to PrefUtils favourites. Each like or unlike changes the count locally at once and reports it to
 * the server.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class TodaysDarshan extends AppCompatActivity{

    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private ListView lvDarshanDetails;
    NativeExpressAdView adView;
    private ArrayList<FetchCommonDetails> filteredFetchCommonDetailsList;
    private MyAppAdapter myAppAdapter;
    FetchCommonList fetchCommonList;
    private Favourite favourite;
    private ArrayList<FetchCommonDetails> favouriteList;
    /**
     * True while a next-page request is in flight, so binding nearby rows does not start a second
     * one. It is cleared on both response and error.
     */
    private boolean isServiceCalled=false;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * The loading footer under the list. It is rebuilt on each full load.
     */
    View footerView;
    /**
     * Number of the last page requested. It is reset to -1 on each full load, and paging stops
     * once it equals fetchCommonList.total.
     */
    int lastProductId = -1;
    /**
     * Set from the "from_notification" extra, false by default. It makes back navigation open
     * MainActivity.
     */
    private boolean isFromNotification;
    private boolean isTablet;

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_darshan);

        // A resource boolean whose value depends on the device configuration. It chooses between
        // large and medium image URLs throughout.
        isTablet=getResources().getBoolean(R.bool.isTablet);
        Log.e("screen width",""+isTablet);
        isFromNotification = getIntent().getBooleanExtra("from_notification", false);
        setToolbar();
        lvDarshanDetails = (ListView) findViewById(R.id.lvNews);

        // If reading saved favourites throws, for example because favourite is null, the screen
        // starts with an empty list so that later size and add calls have a list to work on.
        try {
            favourite=PrefUtils.getFavorites(this);
            favouriteList=favourite.favouritesList;
        } catch (Exception e) {
            favouriteList=new ArrayList<>();
        }

        adView = (NativeExpressAdView) findViewById(R.id.adViewValue);
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else
            adView.setVisibility(View.GONE);

        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Posting delays the first load until the refresh layout is attached.
        // doPostNetworkOperation turns the spinner back on itself when it actually fetches.
        swipe_refresh_layout.post(new Runnable(){
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(false);
                doPostNetworkOperation();

            }

        });

        swipe_refresh_layout.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue);

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){


            @Override
            public void onRefresh() {
                // With a zero delay, the reload is only queued to run after the current refresh
                // callback returns.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(true);
                        doPostNetworkOperation();
                    }
                }, 0);
            }
        });
    }


    private void doPostNetworkOperation() {
        // Every full load restarts paging, so the first request asks for page -1.
        lastProductId = -1;
        // Drop the footer of a previous load so refreshing does not stack them
        if (footerView != null) {
            lvDarshanDetails.removeFooterView(footerView);
        }
        // Inflated against the list for its layout parameters but not attached (false), because
        // addFooterView attaches it.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, lvDarshanDetails, false);
        lvDarshanDetails.addFooterView(footerView);
        if (isNetworkConnected()) {
            swipe_refresh_layout.setRefreshing(true);
            // The first page is -1 here. The first next-page request in getView raises this to 0.
            String completeURL =  "http://api.example/god_app6_api/daily_darshan_pagination.php?page=" + lastProductId;

            Log.e("url main", completeURL);
            GetServiceCall getServiceCall = new GetServiceCall(completeURL, GetServiceCall.TYPE_JSONOBJECT) {
                @Override
                public void response(String response) {
                    // Stops the spinner before parsing, so it stops even if parsing throws.
                    swipe_refresh_layout.setRefreshing(false);
                    fetchCommonList = new GsonBuilder().create()
                            .fromJson(response, FetchCommonList.class);
                    // Caches the first page. The like handlers re-save this same object after each
                    // like change.
                    PrefUtils.setDarshanList(fetchCommonList, TodaysDarshan.this);

                    filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;

                    Log.e("size1", "" + filteredFetchCommonDetailsList.size());

                    // A new adapter on every full load, so any pages appended by the old adapter
                    // are dropped.
                    myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, TodaysDarshan.this);
                    lvDarshanDetails.setAdapter(myAppAdapter);
                }

                @Override
                public void error(VolleyError error) {
                    swipe_refresh_layout.setRefreshing(false);
                    // The llEmpty view shows while the list has no items, so a failed load leaves
                    // a visible empty state.
                    lvDarshanDetails.setEmptyView(findViewById(R.id.llEmpty));
                }
            };
            getServiceCall.call();
        } else {
            // With no network there is no fetch at all. The message is shown and the spinner is
            // stopped.
            Toast.makeText(this, "Internet Connection  not Avaiable", Toast.LENGTH_SHORT).show();
            swipe_refresh_layout.setRefreshing(false);
            lvDarshanDetails.setEmptyView(findViewById(R.id.llEmpty));
        }

    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Darshan");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When opened from a notification, back opens MainActivity so the user lands
                    // in the app rather than leaving it.
                    if (isFromNotification == true) {
                        Intent i = new Intent(TodaysDarshan.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } else
                        finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a screen opened from a notification also starts
        // MainActivity.
        super.onBackPressed();
        if (isFromNotification == true) {
            Intent i = new Intent(TodaysDarshan.this, MainActivity.class);
            startActivity(i);
            finish();
        } else
            finish();
    }

    /**
     * Saves the bitmap into the device's shared image store with MediaStore.insertImage, under the
     * title "Title". Returns the resulting URI string parsed as a Uri, for the share intent.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Binds each FetchCommonDetails to an item_darshan row. It also drives next-page loading and
     * the footer's visibility from getView.
     */
    public class MyAppAdapter extends BaseAdapter {

        public List<FetchCommonDetails> itemList;

        public Context context;
        ArrayList<FetchCommonDetails> arraylist;

        /**
         * Stores the caller's list by reference. Appending pages to itemList therefore also grows
         * the list held by the first page's FetchCommonList.
         */
        private MyAppAdapter(List<FetchCommonDetails> apps, Context context) {
            itemList = apps;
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

            final View rowView;
            final ViewHolder viewHolder;
            if (convertView == null) {

                rowView = getLayoutInflater().inflate(R.layout.item_darshan, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
                viewHolder.txtDate = (TextView) rowView.findViewById(R.id.txtDate);
                viewHolder.imgDarshan = (ImageView) rowView.findViewById(R.id.daahnImage);
                viewHolder.imgLike = (ImageView) rowView.findViewById(R.id.imgLike);
                viewHolder.imgShare = (ImageView) rowView.findViewById(R.id.imgShare);
                viewHolder.txtLike = (TextView) rowView.findViewById(R.id.txtLike);
                viewHolder.llContainer= (RelativeLayout) rowView.findViewById(R.id.llContainer);
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the icon and flag are reset before matching. Otherwise a row
            // could keep the previous item's active like icon.
            viewHolder.imgLike.setImageResource(R.drawable.like_deactive);
            // isFavourite is rebuilt on every bind by comparing ids with favouriteList. The like
            // click handler relies on it.
            itemList.get(position).isFavourite = false;
            for(int i=0;i<favouriteList.size();i++)
            {
                if (favouriteList.get(i).id==itemList.get(position).id)
                {
                    viewHolder.imgLike.setImageResource(R.drawable.like_active);
                    itemList.get(position).isFavourite = true;
                }
            }

            viewHolder.txtTitle.setText(itemList.get(position).title);
            viewHolder.txtDate.setText(itemList.get(position).date);
            // likes is held as a string, for example "12" shows as "12 Likes".
            viewHolder.txtLike.setText(itemList.get(position).likes+" Likes");

            // Tablets load the large image and phones the medium one. The full-screen view repeats
            // the same choice.
            if (isTablet)
            {
                // A preview at 5% of full size shows first, and both the source and the resized
                // image are kept in Glide's disk cache.
                Glide.with(TodaysDarshan.this).load(itemList.get(position).large)
                        .thumbnail(0.05f)
                        .crossFade()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.imgDarshan);
            }
            else
            {
                Glide.with(TodaysDarshan.this).load(itemList.get(position).med)
                        .thumbnail(0.05f)
                        .crossFade()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.imgDarshan);
            }

            // A final copy so the click listeners below can reach this row's views.
            final ViewHolder holder=viewHolder;
            viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawing cache turns the row container, with its image and text, into a
                    // bitmap. It is switched off again once the image has been stored.
                    holder.llContainer.setDrawingCacheEnabled(true);
                    Bitmap bitmap=holder.llContainer.getDrawingCache();
                    Uri imageUri=getImageUri(bitmap);
                    holder.llContainer.setDrawingCacheEnabled(false);

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The title goes as text and the saved image as a stream. The read-permission
                    // flag lets the receiving app open that content Uri.
                    shareIntent.putExtra(Intent.EXTRA_TEXT,itemList.get(position).title);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(shareIntent);
                }
            });

            viewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Liking needs a network, so the local count and the server change together.
                    // Offline, only a message is shown and nothing changes.
                    if (isNetworkConnected()) {
                        if (itemList.get(position).isFavourite) {

                            // Removes this entry's id from the favourites before the count is
                            // lowered.
                            for (int i = 0; i < favouriteList.size(); i++) {
                                if (favouriteList.get(i).id ==itemList.get(position).id) {
                                    favouriteList.remove(favouriteList.get(i));
                                }
                            }
                            // The count is parsed and lowered at once, without waiting for the
                            // server. For example, "12" becomes 11 and is shown as "11 Likes". A
                            // non-numeric value makes parseInt throw.
                            int likes=Integer.parseInt(itemList.get(position).likes)-1;
                            itemList.get(position).likes=""+likes;
                            holder.txtLike.setText(likes+" Likes");
                            GetServiceCall getServiceCall = new GetServiceCall("http://api.example/god_app6_api/unlike_darshan.php?id="+itemList.get(position).id,
                                    GetServiceCall.TYPE_JSONOBJECT) {
                                @Override
                                public void response(String response) {
                                    Log.e("response",""+response);
                                    // Backslashes are stripped from the raw response before Gson
                                    // parses it.
                                    LikesModel likesModel = new GsonBuilder().create()
                                            .fromJson(response.replace("\\",""), LikesModel.class);
                                    // Re-saves the first-page list, which shares item objects with
                                    // itemList, so the new like count is cached too.
                                    PrefUtils.setDarshanList(fetchCommonList, TodaysDarshan.this);
                                }

                                @Override
                                public void error(VolleyError error) {

                                }
                            };
                            getServiceCall.call();

                        } else {
                            // Adds the item object itself to favourites. It is saved below
                            // together with the rest of the list.
                            favouriteList.add(itemList.get(position));
                            // For example, "12" becomes 13 and is shown before the server replies.
                            int likes=Integer.parseInt(itemList.get(position).likes)+1;
                            itemList.get(position).likes=""+likes;
                            holder.txtLike.setText(likes+" Likes");
                            GetServiceCall getServiceCall = new GetServiceCall("http://api.example/god_app6_api/like_darshan.php?id="+itemList.get(position).id,
                                    GetServiceCall.TYPE_JSONOBJECT) {
                                @Override
                                public void response(String response) {
                                    Log.e("response",""+response);
                                    LikesModel likesModel = new GsonBuilder().create()
                                            .fromJson(response.replace("\\",""), LikesModel.class);
                                    PrefUtils.setDarshanList(fetchCommonList, TodaysDarshan.this);
                                }

                                @Override
                                public void error(VolleyError error) {

                                }
                            };
                            getServiceCall.call();
                        }

                        // Runs after either branch. It wraps the same favouriteList in a new
                        // Favourite and saves it.
                        Favourite favourite=new Favourite();
                        favourite.favouritesList=favouriteList;
                        PrefUtils.setFavourites(favourite, TodaysDarshan.this);
                        Log.e("favourite list", "" + favouriteList.size());
                        Log.e("favourite list", "" + favouriteList.toString());
                        // Rebinding recomputes isFavourite and the like icon from the updated
                        // favouriteList.
                        MyAppAdapter.this.notifyDataSetChanged();
                    }
                    else
                    {
                        Toast.makeText(TodaysDarshan.this,"No internet connection",Toast.LENGTH_LONG).show();
                    }
                }
            });

            viewHolder.imgDarshan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full-screen view with the same image size this row loaded.
                    Intent i=new Intent(TodaysDarshan.this,FullScreenActivity.class);
                    if (isTablet)
                    {
                        i.putExtra("url",itemList.get(position).large);

                    }
                    else
                    {
                        i.putExtra("url",itemList.get(position).med);
                    }
                    startActivity(i);
                }
            });
            // load the next page when the list nears its end
            if(!isServiceCalled && lastProductId != fetchCommonList.total && (position == itemList.size()-2 || position == itemList.size()-3)){
                // Reached only when binding the second- or third-to-last row, when no request is
                // in flight and when lastProductId has not reached total. For example, with 10
                // items, binding position 8 or 7 triggers it. The flag is set first so the other
                // position does not trigger a second request.
                isServiceCalled=true;
                // Raised before the request, for example from -1 to 0, giving page=0. On error it
                // is lowered again so the same page is asked for on a later bind.
                lastProductId = lastProductId + 1;
                String completeURL =  "http://api.example/god_app6_api/daily_darshan_pagination.php?page=" + lastProductId;
                Log.e("complete URL", completeURL);

                GetServiceCall getServiceCall = new GetServiceCall(completeURL, GetServiceCall.TYPE_JSONOBJECT) {
                    @Override
                    public void response(String response) {
                        // This local variable hides the field. The field, and its total, stays the
                        // first page's, while the new items are appended to itemList.
                        FetchCommonList fetchCommonList = new GsonBuilder().create()
                                .fromJson(response, FetchCommonList.class);
                        // From here on, the field points only at the newly fetched page.
                        filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;
                        Log.e("size2", "" + filteredFetchCommonDetailsList.size());

                        // itemList is the first page's list, so appended pages also become part
                        // of the cached fetchCommonList the next time it is saved.
                        itemList.addAll(fetchCommonList.fetchCommonDetailsArrayList);
                        MyAppAdapter.this.notifyDataSetChanged();
                        // Cleared after the append so a later near-end bind can request the
                        // following page.
                        isServiceCalled=false;
                    }

                    @Override
                    public void error(VolleyError error) {
                        Log.e("error:",""+error);
                        // Undoes the increment so a failed page is retried rather than skipped.
                        lastProductId = lastProductId - 1;
                        isServiceCalled=false;
                    }
                };
                getServiceCall.call();
            }
            try {
                // With no items, the footer is hidden rather than left showing a loading row.
                if (itemList.size() == 0)
                    footerView.setVisibility(View.GONE);
                // Compared with the first page's total. Once the last requested page equals it,
                // the footer is taken off the list.
                if (lastProductId == fetchCommonList.total) {
                    //removeFooterView() Method of ListView to remove footerView
                    lvDarshanDetails.removeFooterView(footerView);

                } else if (itemList.size() == 0) {
                    footerView.setVisibility(View.GONE);
                } else {
                    // Stays visible while more pages may still follow.
                    footerView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        /**
         * Cached views of one row, stored in its tag so recycled rows skip the findViewById
         * lookups.
         */
        public class ViewHolder {
            TextView txtTitle,txtDate;
            ProgressBar progress;
            ImageView imgDarshan,imgLike,imgShare;
            RelativeLayout llContainer;
            TextView txtLike;
        }

    }

}
