/*
 * Shows the user's bookmarked profiles in a paged RecyclerView backed by AdapterProfile.
 * onCreateView inflates the layout once, and inView reads the fragment arguments, wires up the
 * list and, when online, calls GetData for the first page. GetData passes the bookmarked profile
 * ids from SessionManager and the page number to SendRGetData, which posts them and appends the
 * parsed records to list_item. Scrolling to the last row calls loadMore for the next page, and
 * isLoading, set before each request and cleared in both callbacks, keeps a second request from
 * starting while one is pending.
 */
package com.dorriria.fragment.profile;

import app.helpers.AppHelpers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileBookMark extends Fragment implements  View.OnClickListener {

	public View rootView;
	public ConnectionDetector conn;
	public SessionManager sess;
	public AVLoadingIndicatorView loadingIndicator;
	
	public String MENU_ID = "";
	public String CATE_ID = "";
	public String PSubCategoryId= "";
	public String PCategoryId= "";

	/**
	 * Holds the page to request, starting at 1 and rising by one on each loadMore.
	 */
	public int page_number = 1;

	private boolean isLoading = false;

	public RecyclerView R_View;
	public TextView TextNoRecord;

	public AdapterProfile _adapter;

	/**
	 * Shared with _adapter by reference: each page is appended here and the adapter is then told
	 * to redraw.
	 */
	public List<Model_Profile> list_item = new ArrayList<Model_Profile>();

	public void GetData() {
		RequestParams param = new RequestParams();
		param.put("act", "profile-list");
		param.put("APIKey", appClass.KEY_New);
		param.put("APIPassword", appClass.PASS_New);
		param.put("PSubCategoryId", PSubCategoryId);
		param.put("PCategoryId", PCategoryId);
		// Asks for pages of ten records, so with page_number 3 the request names page 3 with a
		// limit of 10.
		param.put("limit", "10");
		param.put("page", page_number);
		// The bookmark ids are read from the session each time a request is built, so every page
		// uses what SessionManager holds at that moment.
		param.put("ProfileIds", sess.returnBookMark());
		isLoading = true;
		SendRGetData(param);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// rootView is kept when the view is recreated, so the arguments are read and the first
		// request is sent only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.f_bookmark, container,false);
			inView(rootView);
		}
		return rootView;
	}

	private void inView(View v) {
		conn = new ConnectionDetector(getActivity());
		sess = new SessionManager(getActivity());
		loadingIndicator = (AVLoadingIndicatorView)v.findViewById(R.id.avi);

		// getArguments must be non-null here; PSubCategoryId and PCategoryId read here are sent
		// with every request.
		MENU_ID = getArguments().getString("menu_id");
		CATE_ID = getArguments().getString("cate_id");
		PSubCategoryId = getArguments().getString("PSubCategoryId");
		PCategoryId = getArguments().getString("PCategoryId");

		TextNoRecord = (TextView) v.findViewById(R.id.TextNoRecord);
		R_View = (RecyclerView) v.findViewById(R.id.R_View);

		R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
		_adapter = new AdapterProfile(getActivity(), list_item);
		R_View.setAdapter(_adapter);

		R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				if (layoutManager != null) {
					int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
					// A page fetch starts only when no request is pending and the last fully
					// visible row is the last item in list_item.
					if (!isLoading && lastVisibleItemPosition == list_item.size() - 1) {
						//bottom of list!
						int firstVisibleItemPosition = ((LinearLayoutManager) R_View.getLayoutManager()).findLastCompletelyVisibleItemPosition();
						loadMore();
						// Scrolling back to the last fully visible row keeps the view in place
						// once the load has started.
						R_View.scrollToPosition(firstVisibleItemPosition);
					}
				}
			}

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

			}
		});

		// Without a connection no request is sent, so the list stays empty and no message is
		// shown.
		if (conn.isConnectedToInternet()) {
			GetData();
		}
	}
	
	private void loadMore() {
		// The null row is inserted and removed at once, so list_item ends the same size; the only
		// state change before the request is page_number, for example from 1 to 2.
		list_item.add(null);
		_adapter.notifyItemInserted(list_item.size() - 1);
		list_item.remove(list_item.size() - 1);
		int scrollPosition = list_item.size();
		_adapter.notifyItemRemoved(scrollPosition);
		page_number = page_number + 1;
		GetData();
	}
	
	
	@Override
	public void onClick(View v) {
	}


	 private void SendRGetData(RequestParams params) {
			AsyncHttpClient client = AppHelpers.createClientWithVisibility(loadingIndicator, View.VISIBLE, false, 80, 443);
			AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

			// A request that runs past 30000 ms is treated as failed.
			client.setTimeout(30000);
			client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Clearing isLoading lets the next scroll to the bottom start another page
					// request.
					isLoading = false;
					loadingIndicator.setVisibility(View.GONE);
					AppHelpers.showToastFromResource(ProfileBookMark.this, R.string.network_fail,getActivity(),Toast.LENGTH_SHORT);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					isLoading = false;
					try {
						loadingIndicator.setVisibility(View.GONE);
						String res = new String(responseBody, "UTF-8");
						Log.e("ContactResponse",res);
						JSONObject jsonObj = new JSONObject(res);
						// Only a true Status is read as records; a false or missing Status shows
						// the server's Message instead.
						if(jsonObj.optBoolean("Status") == true)
						{
							JSONArray bookmarks = new JSONArray(jsonObj.getString("Records"));
							for (int i = 0; i < bookmarks.length(); i++) {
								JSONObject c = bookmarks.getJSONObject(i);
								// getString throws JSONException if any key is absent, which ends
								// the loop; items already added stay in list_item, and the catch
								// below hides the indicator without redrawing the list.
								Model_Profile item = new Model_Profile(
										c.getString("ProfileId"),
										c.getString("ParentProfileId"),
										c.getString("ProfileBadge"),
										c.getString("ProfileBadgeTitle"),
										c.getString("ProfileBadgeMessage"),
										c.getString("Title"),
										c.getString("Header"),
										c.getString("Code"),
										c.getString("Content"),
										c.getString("Address"),
										c.getString("CountryId"),
										c.getString("Country"),
										c.getString("StateId"),
										c.getString("State"),
										c.getString("CityId"),
										c.getString("City"),
										c.getString("AreaId"),
										c.getString("Area"),
										c.getString("Latitude"),
										c.getString("Longitude"),
										c.getString("Email"),
										c.getString("Phone"),
										c.getString("Website"),
										c.getString("FacebookURL"),
										c.getString("FileName"),
										c.getString("ThumbFileName"),
										c.getString("OriginalThumbFileName"),
										c.getString("IsFeatured"),
										c.getString("RegisterDateTime"),
										c.getString("PushNotificationOnOff"),
										c.getString("Status"),
										c.getString("StatusTitle"),
										c.getString("ViewCount"),
										c.getString("LocationCategoryCounter"),
										c.getString("LocationCounter"));
									list_item.add(item);
							}

								// The no-record text shows only when the whole list is empty, not
								// just this page.
								if (list_item.size() > 0) {
									TextNoRecord.setVisibility(View.GONE);
									_adapter.notifyDataSetChanged();
								}
								else
								{
									TextNoRecord.setVisibility(View.VISIBLE);
									_adapter.notifyDataSetChanged();
								}
								
						}
						else
						{
							loadingIndicator.setVisibility(View.GONE);
							Toast.makeText(getActivity(), jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
						}
					} catch (final Exception e) {
						e.printStackTrace();
						Log.e("Error", "Hello Error in login");
						loadingIndicator.setVisibility(View.GONE);
					}
				}
				
				
			});
	  }
}
