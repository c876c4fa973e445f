/*
 * Lists businesses fetched as JSON pages from a remote endpoint, with pull-to-refresh and further
 * pages loaded as the user scrolls. doPostNetworkOperation resets the page counter to -1, fetches
 * that page, parses it with Gson into a BusinessList and installs a fresh MyAppAdapter. The
 * adapter's getView then requests pages 0, 1 and onward as rows near the end are bound, appending
 * each page to the same list. lastProductId, isServiceCalled and businessList are shared by both
 * paths and decide when to request and when to stop. Tapping a row opens
 * BusinessDetailPageActivity with that row's fields as extras.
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
import com.privilio.charbhujauser.model.BusinessList;
import com.privilio.charbhujauser.model.BusinessModel;

import java.util.ArrayList;
import java.util.List;

public class BusinessDirectoryActivity extends AppCompatActivity {

    private ListView lvBusinessDirectories;
    private ArrayList<BusinessModel> businessModels;
    private Toolbar toolbar;
    private MyAppAdapter myAppAdapter;
    /**
     * True while a next-page request is in flight, so that further binds near the end of the list
     * do not start a second one.
     */
    private boolean isServiceCalled = false;
    /**
     * Read from the R.bool.isTablet resource. It picks which image URL each row loads.
     */
    private boolean isTablet;
    private TextView txtMyProfile;
    /**
     * Holds the most recently parsed page. Each response replaces it, and its total is the
     * lastProductId value at which paging stops.
     */
    BusinessList businessList;

    private ProgressDialog progressDialog;

    /**
     * The loading footer under the rows. It is kept here so that a reload or the final page can
     * remove it.
     */
    View footerView;
    private SwipeRefreshLayout swipe_refresh_layout;

    /**
     * Looser than isInternetAvailable: any active network counts, even one that is not connected
     * yet. It gates the profile button and every list load.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    NativeExpressAdView adView;

    /**
     * Page number of the last request sent. A full reload starts at -1 and each scroll-triggered
     * page adds one, so the first extra request asks for page 0.
     */
    int lastProductId = -1;

    /**
     * Decides only whether the ad is shown and loaded. It requires the active network to be
     * connected or connecting.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_directory);
        setToolbar();
        isTablet = getResources().getBoolean(R.bool.isTablet);
        Log.e("screen width", "" + isTablet);
        txtMyProfile = (TextView) findViewById(R.id.txtMyProfile);

        txtMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active network the new-business screen is not opened, and a toast is
                // shown instead.
                if(isNetworkConnected()) {
                    Intent i = new Intent(BusinessDirectoryActivity.this, NewBusinessDirectory.class);
                    startActivity(i);
                }
                else
                {
                    Toast.makeText(BusinessDirectoryActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });


        adView = (NativeExpressAdView) findViewById(R.id.adViewValue);
        // Without a connection the ad view is taken out of the layout rather than left empty.
        if (isInternetAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        lvBusinessDirectories=(ListView)findViewById(R.id.lvBusinessDirectories);

        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Posted so that the first load runs after the view is laid out instead of inside
        // onCreate. doPostNetworkOperation turns the spinner on itself once it starts a request.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(false);
                doPostNetworkOperation();
            }
        });

        swipe_refresh_layout.setColorSchemeResources(R.color.blue, R.color.blue,
                R.color.blue);

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still defers the reload to a later main-thread message, which runs
                // after onRefresh returns.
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

    private void doPostNetworkOperation() {
        // Resetting to -1 makes this request ask for page -1 and restarts scroll paging from
        // there.
        lastProductId = -1;
        // Drop the footer of a previous load so refreshing does not stack them
        if (footerView != null) {
            lvBusinessDirectories.removeFooterView(footerView);
        }
        // Inflated with the list as parent but not attached, so the footer gets the list's layout
        // params. addFooterView then places it below all rows.
        footerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_view, lvBusinessDirectories, false);
        lvBusinessDirectories.addFooterView(footerView);

        if (isNetworkConnected()) {
            swipe_refresh_layout.setRefreshing(true);
            Log.e("url main","http://backend.example/gujjugodapps/god_app6_api/fetch_business.php?page="+lastProductId);
            // The response replaces the whole adapter, dropping any rows that earlier scroll
            // paging appended.
            new GetServiceCall("http://backend.example/gujjugodapps/god_app6_api/fetch_business.php?page="+lastProductId, GetServiceCall.TYPE_JSONOBJECT) {
                @Override
                public void response(String apiResponse) {
                    swipe_refresh_layout.setRefreshing(false);
                    Gson gson=new GsonBuilder().create();
                    // The parsed page becomes businessList, whose total the adapter compares with
                    // lastProductId on every bind.
                    businessList=gson.fromJson(apiResponse,BusinessList.class);
                    PrefUtils.setBusinessList(businessList,BusinessDirectoryActivity.this);

                    businessModels=businessList.getBusinessModelArrayList();
                    // The new adapter wraps this page's list object, and later pages are appended
                    // to that same object.
                    myAppAdapter =new MyAppAdapter(businessList.getBusinessModelArrayList(),BusinessDirectoryActivity.this);
                    lvBusinessDirectories.setAdapter(myAppAdapter);


                    try {

                        // On an empty page, get(0) throws and the catch registers llEmpty as the
                        // empty view. A non-null first item replaces the adapter once more and
                        // registers the same empty view.
                        if(businessList.getBusinessModelArrayList().get(0)!=null) {
                            myAppAdapter = new MyAppAdapter(businessList.getBusinessModelArrayList(), BusinessDirectoryActivity.this);
                            lvBusinessDirectories.setEmptyView(findViewById(R.id.llEmpty));
                            lvBusinessDirectories.setAdapter(myAppAdapter);
                        }
                        else
                        {
                            lvBusinessDirectories.setEmptyView(findViewById(R.id.llEmpty));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        lvBusinessDirectories.setEmptyView(findViewById(R.id.llEmpty));
                    }

                    // Set again so that the list ends up with the newest adapter whichever branch
                    // ran.
                    lvBusinessDirectories.setAdapter(myAppAdapter);
                }

                @Override
                public void error(VolleyError error) {
                    // On error the spinner is cleared and the empty view set; the list keeps
                    // whatever adapter it had.
                    swipe_refresh_layout.setRefreshing(false);
                    lvBusinessDirectories.setEmptyView(findViewById(R.id.llEmpty));
                }
            }.call();
        } else {
            // Offline: nothing is fetched, the spinner stops and llEmpty is registered. The footer
            // added above and any previous adapter stay in place.
            Toast.makeText(BusinessDirectoryActivity.this, "Internet Connection  not Avaiable", Toast.LENGTH_SHORT).show();
            swipe_refresh_layout.setRefreshing(false);
            lvBusinessDirectories.setEmptyView(findViewById(R.id.llEmpty));
        }

    }


    /**
     * Same setup as the detail screen's toolbar: a fixed title and a back icon that finishes the
     * activity.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Business Directory");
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

    /**
     * Backed by itemList, the list object from the first page response, which grows in place as
     * later pages are appended.
     */
    public class MyAppAdapter extends BaseAdapter {
        public Context context;
        public List<BusinessModel> itemList;

        /**
         * Keeps the given list by reference, so appending to itemList also changes the list that
         * was passed in.
         */
        private MyAppAdapter(List<BusinessModel> apps, Context context) {
            this.itemList = apps;
            this.context = context;

        }

        @Override
        public int getCount() {
            // Counts only business rows. The footer belongs to the ListView, not to this adapter.
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the model; callers index itemList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View rowView;

            // Rows are recycled. A row is inflated and given a ViewHolder only when convertView is
            // null, and a reused row already carries its holder as its tag.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.item_business, parent, false);
                // configure view holder
                final ViewHolder viewHolder = new ViewHolder();
                viewHolder.imgBusiness=(ImageView)rowView.findViewById(R.id.imgBusiness);
                viewHolder.progress=(ProgressBar)rowView.findViewById(R.id.progress);
                viewHolder.txtName=(TextView)rowView.findViewById(R.id.txtName);
                viewHolder.txtProfession=(TextView)rowView.findViewById(R.id.txtProfession);

                rowView.setTag(viewHolder);

            } else {
                rowView = convertView;
            }

            ViewHolder holder = (ViewHolder) rowView.getTag();

            holder.txtName.setText(itemList.get(position).getName());
            holder.txtProfession.setText(itemList.get(position).getProfession());
             // Tablets load the large image URL and phones the med one. Glide first shows a
             // thumbnail at 5% of full size, cross-fades to the full image, and caches on disk
             // with DiskCacheStrategy.ALL.
             if (isTablet) {
                Glide.with(BusinessDirectoryActivity.this).load(itemList.get(position).large).thumbnail(0.05f).crossFade().fitCenter().
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgBusiness);
            } else {
                Glide.with(BusinessDirectoryActivity.this).load(itemList.get(position).med).thumbnail(0.05f).crossFade().fitCenter().
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgBusiness);
            }

            // load the next page when the list is scrolled near its end
            if (!isServiceCalled && lastProductId != businessList.total) {
                // Paging runs only while no request is pending and lastProductId differs from the
                // latest total. It fires when the row two or three from the end is bound. Example:
                // with 20 rows, binding position 18 or 17 moves lastProductId from -1 to 0 and
                // requests page 0.
                if (position == itemList.size() - 2||position==itemList.size() - 3) {
                    // Set before the request and cleared in both callbacks, so another request can
                    // start on a later bind; a failed page takes the counter back to ask again.
                    isServiceCalled = true;
                    lastProductId = lastProductId + 1;
                    String completeURL ="http://backend.example/gujjugodapps/god_app6_api/fetch_business.php?page="+lastProductId;
                    Log.e("complete URL", completeURL);
                    new GetServiceCall(completeURL, GetServiceCall.TYPE_JSONOBJECT) {
                        @Override
                        public void response(String apiResponse) {
                            Gson gson=new GsonBuilder().create();
                            // The new page replaces businessList, so the total checked on later
                            // binds comes from the newest response.
                            businessList=gson.fromJson(apiResponse,BusinessList.class);
                            PrefUtils.setBusinessList(businessList,BusinessDirectoryActivity.this);

                            businessModels=businessList.getBusinessModelArrayList();
                            // Appended to the adapter's own list, so existing rows keep their
                            // positions and notifyDataSetChanged redraws the longer list.
                            itemList.addAll(businessList.getBusinessModelArrayList());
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


            }

            // Runs on every bind. The footer is hidden when there are no rows, removed once
            // lastProductId reaches total, and shown otherwise.
            try {
                if (itemList.size() == 0) {
                    footerView.setVisibility(View.GONE);
                }
                if (lastProductId == businessList.total) {
                    lvBusinessDirectories.removeFooterView(footerView);
                } else {
                    if (itemList.size() == 0)
                        footerView.setVisibility(View.GONE);
                    else
                        footerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Set on every bind, so a recycled row opens the record for its current position.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(BusinessDirectoryActivity.this, BusinessDetailPageActivity.class);
                    // These keys match what BusinessDetailPageActivity reads. Area is sent as
                    // "area, city, state", and pincode is sent separately because the detail
                    // screen joins it to the address.
                    i.putExtra("name",itemList.get(position).getName());
                    i.putExtra("about",itemList.get(position).getAboutComapny());
                    i.putExtra("profession",itemList.get(position).getProfession());
                    i.putExtra("address",itemList.get(position).getAddress());
                    i.putExtra("area",itemList.get(position).getArea()+", "+itemList.get(position).getCity()+", "+itemList.get(position).getState());
                    i.putExtra("pincode",itemList.get(position).getPincode());
                    i.putExtra("email",itemList.get(position).getEmail());
                    i.putExtra("mobile",itemList.get(position).getMobile());
                    i.putExtra("website",itemList.get(position).getWebsite());
                    // The detail screen treats an empty image string as no photo and hides the
                    // image view.
                    i.putExtra("image",itemList.get(position).getImage());
                    startActivity(i);
                }
            });

            return rowView;
        }


        /**
         * Caches a row's child views so that recycled rows skip findViewById.
         */
        public class ViewHolder {
            TextView txtName,txtProfession;
            ImageView imgBusiness;
            ProgressBar progress;
        }

    }

}
