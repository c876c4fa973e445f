/*
 * Displays one day's messages in a pull-to-refresh list, loaded as JSON pages from a remote
 * service and parsed with Gson into FetchCommonList. onCreate sets the date label to today and
 * posts the first load; the calendar picker and the swipe gesture both call doPostNetworkOperation
 * with the stored updatedate, which resets the page counter, re-adds the footer and installs a
 * fresh MyAppAdapter. As rows near the end, the adapter's getView requests the next page and
 * appends it to its own list, with isServiceCalled blocking overlapping requests. Likes are kept
 * as a favourites list through PrefUtils, changed locally and reported to the server on each
 * toggle.
 */
package com.privilio.charbhujauser;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView lvNewsDetails;
    private MyAppAdapter myAppAdapter;
    private ProgressDialog progressDialog;
    /**
     * Liked messages, restored from PrefUtils in onCreate. getView matches row ids against it to
     * pick the like icon, and the like toggle adds or removes entries and saves the whole list
     * back.
     */
    private ArrayList<FetchCommonDetails> favouriteList;
    /**
     * Set to the most recently received page's list. The first page's list object is also the
     * adapter's itemList, so later pages appended by the adapter land in that object, not in this
     * field's newer value.
     */
    private ArrayList<FetchCommonDetails> filteredFetchCommonDetailsList;
    private Favourite favourite;
    /**
     * Loading footer shown under the list; replaced on every full load and hidden or removed in
     * getView depending on item count and paging state.
     */
    View footerView;
    /**
     * Page index sent as the page parameter. It is -1 for the first request, incremented before
     * each follow-up page request and decremented again if that request fails. With total 2,
     * follow-up requests go out for pages 0, 1 and 2; then it equals total, paging stops and the
     * footer is removed.
     */
    int lastProductId = -1;
    /**
     * Latest parsed response; its total drives paging and its counter fills the header.
     */
    FetchCommonList fetchCommonList;
    /**
     * True while a next-page request is in flight, so binding other rows meanwhile does not start
     * a second request.
     */
    private boolean isServiceCalled = false;
    NativeExpressAdView adView;
    private TextView txtSendMessage, txtTodayMessage, txtDate;
    private ImageView imgCalender;
    private DatePickerDialog datePickerDialog;
    /**
     * Current date captured when the picker opens, used as its initial selection.
     */
    int mYear, mDay, mMonth;
    /**
     * Selected day as dd/MM/yyyy, sent as the date parameter on every fetch, including pages
     * requested from the adapter.
     */
    String updatedate;
    String newdate;
    String formattedDate;
    /**
     * Chooses the large or med image URL for list images and for the detail screen.
     */
    private boolean isTablet;
    private int counter = 0;
    private SwipeRefreshLayout swipe_refresh_layout;

    /**
     * Returns true whenever there is any active network, without checking its connection state;
     * used for loads, likes and opening the compose screen.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Stricter than isNetworkConnected: the active network must also be connected or connecting.
     * Here it only decides whether the ad is requested.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Read from a boolean resource, so the value follows the resource qualifiers of the
        // current configuration.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        Log.e("screen width", "" + isTablet);
        setToolbar();

        adView = (NativeExpressAdView) findViewById(R.id.adViewValue);
        // Offline, the ad view is set to GONE so it takes no space instead of leaving a blank
        // slot.
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else {
            adView.setVisibility(View.GONE);
        }

        lvNewsDetails = (ListView) findViewById(R.id.lvNews);
        txtSendMessage = (TextView) findViewById(R.id.txtSendMessage);
        txtTodayMessage = (TextView) findViewById(R.id.txtTodayMessage);
        txtDate = (TextView) findViewById(R.id.txtDate);
        imgCalender = (ImageView) findViewById(R.id.imgCalender);

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // Same pattern as formatDate, so today's date and a picked date are shown and sent in one
        // format.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        // Today's date is the default for the first load and for every swipe refresh until the
        // user picks another day.
        updatedate = df.format(c.getTime());
        try {
            txtDate.setText("" + updatedate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        imgCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today, not on the previously chosen day.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                datePickerDialog = new DatePickerDialog(MessageActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based like Calendar's, so monthOfYear
                                // goes to formatDate unchanged; month 0 is January.
                                txtDate.setText(formatDate(dayOfMonth, monthOfYear, year));
                                updatedate = formatDate(dayOfMonth, monthOfYear, year);
                                // Picking a date restarts the list from the first page for that
                                // day.
                                doPostNetworkOperation(updatedate);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        txtSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    Intent i = new Intent(MessageActivity.this, AddMessageActivity.class);
                    startActivity(i);

                } else {
                    Toast.makeText(MessageActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                }

            }
        });


        try {
            // Any exception while reading the stored favourites, such as a null result
            // dereferenced here, falls back to an empty list so getView can still iterate it.
            favourite = PrefUtils.getFavouriteMessage(this);
            favouriteList = favourite.favouritesList;
        } catch (Exception e) {
            favouriteList = new ArrayList<FetchCommonDetails>();
        }

        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Posting defers the first load until the layout is attached; the spinner is cleared here
        // and doPostNetworkOperation turns it back on when it actually sends a request.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(false);
                doPostNetworkOperation(updatedate);

            }
        });

        swipe_refresh_layout.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue);
        // Swipe refresh reloads the currently selected date, not necessarily today.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still runs the reload on a later pass of the main message loop,
                // after the refresh callback returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(true);
                        doPostNetworkOperation(updatedate);
                    }
                }, 0);
            }
        });
    }

    /**
     * Starts from a Calendar for now, replaces year, month (zero-based) and day, and formats as
     * dd/MM/yyyy. Calendar is lenient by default, so an out-of-range day rolls into the next month
     * rather than failing.
     */
    private static String formatDate(int day, int month, int year) {

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(date);

    }


    /**
     * Fetches the first page for the given date like doPostNetworkOperation, but keeps the current
     * footer and does not clear the filtered list before the request.
     */
    private void doPostNetworkOperationUpdateDate(String date) {
        lastProductId = -1;

        if (isNetworkConnected()) {
            swipe_refresh_layout.setRefreshing(true);
            Log.e("url update date", "http://api.example/god_app6_api/fetch_messages.php?page=" + lastProductId + "&date="+date);
            new GetServiceCall("http://api.example/god_app6_api/fetch_messages.php?page=" + lastProductId + "&date="+date, GetServiceCall.TYPE_JSONOBJECT) {
                @Override
                public void response(String response) {
                    Log.e("update date", response);
                    swipe_refresh_layout.setRefreshing(false);
                    Gson gson = new GsonBuilder().create();
                    fetchCommonList = gson.fromJson(response, FetchCommonList.class);
                    // Each response is stored through PrefUtils, replacing what was stored before.
                    PrefUtils.setMessageList(fetchCommonList, MessageActivity.this);

                    filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;
                    // Header text is the response's counter followed by a fixed label.
                    txtTodayMessage.setText(fetchCommonList.counter + " સંદેશ");
                    Log.e(" new size1", "" + fetchCommonList.fetchCommonDetailsArrayList.size());

                    try {
                        if (fetchCommonList.fetchCommonDetailsArrayList.get(0) != null) {
                            myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, MessageActivity.this);
                            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                            lvNewsDetails.setAdapter(myAppAdapter);
                        } else {
                            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        lvNewsDetails.setAdapter(null);
                        lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                    }


                }

                @Override
                public void error(VolleyError error) {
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
     * Full reload for one date: resets paging, swaps the footer, then requests the first page and
     * installs a new adapter on success.
     */
    private void doPostNetworkOperation(String date) {
        // Resetting to -1 makes both the request and the adapter's paging start over; a stale
        // value could make getView think the last page was already reached.
        lastProductId = -1;
        filteredFetchCommonDetailsList = new ArrayList<>();
        // Drop the footer of a previous load so refreshing does not stack them
        if (footerView != null) {
            lvNewsDetails.removeFooterView(footerView);
        }
        // Inflated against the list for layout params but not attached, because addFooterView does
        // the attaching.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, lvNewsDetails, false);
        lvNewsDetails.addFooterView(footerView);

        if (isNetworkConnected()) {
            // The spinner is switched on only when a request is actually sent; both callbacks
            // switch it off.
            swipe_refresh_layout.setRefreshing(true);
            Log.e("url main", "http://api.example/god_app6_api/fetch_messages.php?page=" + lastProductId + "&date="+date);
            new GetServiceCall("http://api.example/god_app6_api/fetch_messages.php?page=" + lastProductId + "&date="+date, GetServiceCall.TYPE_JSONOBJECT) {
                @Override
                public void response(String response) {
                    Log.e("res", response);
                    swipe_refresh_layout.setRefreshing(false);
                    Gson gson = new GsonBuilder().create();
                    fetchCommonList = gson.fromJson(response, FetchCommonList.class);
                    PrefUtils.setMessageList(fetchCommonList, MessageActivity.this);
                    filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;
                    txtTodayMessage.setText(fetchCommonList.counter + " સંદેશ");

                    try {
                        // On an empty result list, get(0) throws and the catch below clears the
                        // adapter and shows the empty view.
                        if (fetchCommonList.fetchCommonDetailsArrayList.get(0) != null) {
                            // The adapter keeps the response's list object itself, so pages
                            // appended later grow the same list.
                            myAppAdapter = new MyAppAdapter(filteredFetchCommonDetailsList, MessageActivity.this);
                            // Empty view is set before the adapter so it shows whenever the
                            // adapter reports no rows.
                            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                            lvNewsDetails.setAdapter(myAppAdapter);
                        } else {
                            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        lvNewsDetails.setAdapter(null);
                        lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
                    }


                }

                @Override
                public void error(VolleyError error) {
                    // On failure the previous adapter, if any, stays in place; only the empty view
                    // is assigned.
                    swipe_refresh_layout.setRefreshing(false);
                    lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));

                }
            }.call();

        } else {
            Toast.makeText(this, "Internet Connection  not Avaiable", Toast.LENGTH_SHORT).show();
            // Offline, the spinner is cleared and the empty view set without touching the current
            // adapter.
            swipe_refresh_layout.setRefreshing(false);
            lvNewsDetails.setEmptyView(findViewById(R.id.llEmpty));
        }
    }

    /**
     * Back arrow finishes the activity; the toolbar is configured only if the layout contains one.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Messages");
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
     * Binds one message per row, handles the like toggle, and triggers loading of the next page
     * when the user scrolls near the end.
     */
    public class MyAppAdapter extends BaseAdapter {


        /**
         * Same object passed to the constructor, kept without copying; later pages are appended to
         * it.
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
            // Counts only messages; ListView adds the footer itself outside this adapter.
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the item. Callers must read itemList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change if items shift.
            return position;

        }


        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            // Classic holder pattern: child views are looked up once per inflated row and reused
            // from the tag afterwards.
            final ViewHolder viewHolder;
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.item_news, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
                viewHolder.txtDate = (TextView) rowView.findViewById(R.id.txtDate);
                viewHolder.poseImage = (ImageView) rowView.findViewById(R.id.poseImage);
                viewHolder.imgLike = (ImageView) rowView.findViewById(R.id.imgLike);
                viewHolder.txtLike = (TextView) rowView.findViewById(R.id.txtLike);
                rowView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows may still show the previous message's active icon, so the icon and
            // isFavourite are reset and then recomputed from favouriteList on every bind.
            viewHolder.imgLike.setImageResource(R.drawable.like_deactive);
            viewHolder.txtLike.setText(itemList.get(position).likes + " Likes");
            itemList.get(position).isFavourite = false;
            for (int i = 0; i < favouriteList.size(); i++) {
                if (favouriteList.get(i).id == itemList.get(position).id) {
                    viewHolder.imgLike.setImageResource(R.drawable.like_active);
                    itemList.get(position).isFavourite = true;
                }
            }
            final ViewHolder holder = viewHolder;
            // A new listener is set on each bind so it captures this row's current position and
            // holder.
            viewHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetworkConnected()) {
                        if (itemList.get(position).isFavourite) {
                            //unfavourite
                            for (int i = 0; i < favouriteList.size(); i++) {
                                if (favouriteList.get(i).id == itemList.get(position).id) {
                                    favouriteList.remove(favouriteList.get(i));
                                }
                            }

                            try {
                                // Likes are stored as a string; "12" becomes 11. A non-numeric
                                // value is logged and leaves the count unchanged, while the server
                                // call below still goes out.
                                int likes = Integer.parseInt(itemList.get(position).likes) - 1;
                                itemList.get(position).likes = "" + likes;
                                holder.txtLike.setText(likes + " Likes");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both callbacks are empty, so the local count and favourites stay
                            // changed whatever the server replies.
                            new GetServiceCall("http://api.example/god_app6_api/unlike_message.php?id=" + itemList.get(position).id, GetServiceCall.TYPE_JSONOBJECT) {
                                @Override
                                public void response(String response) {

                                }

                                @Override
                                public void error(VolleyError error) {

                                }
                            }.call();


                        } else {
                            //favourite
                            favouriteList.add(itemList.get(position));

                            try {
                                // Same parsing as the unlike branch, adding one instead: "12"
                                // becomes 13.
                                int likes = Integer.parseInt(itemList.get(position).likes) + 1;
                                itemList.get(position).likes = "" + likes;
                                holder.txtLike.setText(likes + " Likes");

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            new GetServiceCall("http://api.example/god_app6_api/like_message.php?id=" + itemList.get(position).id, GetServiceCall.TYPE_JSONOBJECT) {
                                @Override
                                public void response(String response) {

                                }

                                @Override
                                public void error(VolleyError error) {

                                }
                            }.call();


                        }
                        // The whole list is saved after either branch, replacing the stored
                        // favourites.
                        Favourite favourite = new Favourite();
                        favourite.favouritesList = favouriteList;
                        PrefUtils.setFavouriteMessage(favourite, MessageActivity.this);
                        Log.e("favourite list", "" + favouriteList.size());
                        Log.e("favourite list", "" + String.valueOf(favouriteList));

                        // Rebinding all rows updates the like icons from the changed
                        // favouriteList.
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(MessageActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }

                }
            });

            viewHolder.txtTitle.setText(itemList.get(position).title);
            viewHolder.txtDate.setText(itemList.get(position).date);
            Log.e("image_large", "" + itemList.get(position).large);
            Log.e("image_med", "" + itemList.get(position).med);
            // A preview at 5% of the full size shows first, and DiskCacheStrategy.ALL caches both
            // the source and the resized image on disk.
            if (isTablet) {
                Glide.with(MessageActivity.this).load((itemList.get(position).large)).thumbnail(0.05f).
                        crossFade().fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)

                        .into(viewHolder.poseImage);
            } else {
                Glide.with(MessageActivity.this).load((itemList.get(position).med)).thumbnail(0.05f).
                        crossFade().fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)

                        .into(viewHolder.poseImage);
            }
            // load the next page when the list nears its end
            if (!isServiceCalled) {
                // Binding the second- or third-to-last row triggers the next page if none is
                // pending and lastProductId has not reached total. With 20 items, positions 18 and
                // 17 both qualify, so skipping one of them in a fast scroll still triggers.
                if (lastProductId != fetchCommonList.total) {
                    if (position == itemList.size() - 2 || position == itemList.size() - 3) {
                        isServiceCalled = true;
                        lastProductId = lastProductId + 1;
                        // Uses updatedate so paging stays on the selected day.
                        String completeURL = "http://api.example/god_app6_api/fetch_messages.php?page=" + lastProductId + "&date="+updatedate;
                        Log.e("complete URL", completeURL);
                        new GetServiceCall(completeURL, GetServiceCall.TYPE_JSONOBJECT) {
                            @Override
                            public void response(String response) {
                                Gson gson = new GsonBuilder().create();
                                // Overwrites fetchCommonList, so total and later paging checks
                                // follow the latest page's response.
                                fetchCommonList = gson.fromJson(response, FetchCommonList.class);
                                PrefUtils.setMessageList(fetchCommonList, MessageActivity.this);
                                filteredFetchCommonDetailsList = fetchCommonList.fetchCommonDetailsArrayList;
                                // Only itemList, the adapter's own list, accumulates pages.
                                // filteredFetchCommonDetailsList holds just the page that was last
                                // received.
                                itemList.addAll(fetchCommonList.fetchCommonDetailsArrayList);
                                notifyDataSetChanged();
                                // Cleared only after the page is appended, so the next approach to
                                // the end can request again.
                                isServiceCalled = false;
                            }

                            @Override
                            public void error(VolleyError error) {
                                Log.e("error:", "" + error);
                                // Rolling the counter back makes the next trigger request the same
                                // page again.
                                lastProductId = lastProductId - 1;
                                isServiceCalled = false;
                            }
                        }.call();
                    }

                }

            }
            // Footer states: removed once the last page is reached, hidden when there are no
            // items, and otherwise shown while more pages remain. Exceptions here are only logged.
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

            // Opens the detail screen with the image URL chosen by isTablet and the message's text
            // fields; string concatenation turns a null field into the text null.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(MessageActivity.this, MessageDetailActivity.class);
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
         * Holds a row's child views so recycled rows skip findViewById.
         */
        public class ViewHolder {

            TextView txtDate, txtTitle, txtLike;
            ImageView poseImage, imgLike;
            ProgressBar progress;
        }
    }

}
