/*
 * Fetches the categories of one menu from the server and shows them in a four-column grid of
 * AdapterYamira cards. initUI reads the fragment arguments, builds the grid and adapter around
 * listMenu, and then calls GetMenu. GetMenu builds the POST parameters from those arguments, and
 * SendRGetMenu posts them. On a successful reply, the callback parses each record into listMenu,
 * the same list the adapter reads, and notifies the adapter.
 */
package com.dorriria.fragment.yarimaDesk;

import app.helpers.AppHelpers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.MyBounceInterpolator;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class yarimaCategory extends Fragment implements View.OnClickListener {

    public View view;
    public Bundle b;
    public SessionManager sess;
    public RecyclerView menu_recycler;
    public List<modelYamira> listMenu = new ArrayList<>();
    public AdapterYamira _adapter;


    /**
     * Needs b to be set first, as initUI does. If the fragment has no arguments, b is null and
     * getString throws.
     */
    public void GetMenu(){

        RequestParams params = new RequestParams();
        params.put("act","m-categories-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword",appClass.PASS_New);
        params.put("MenuId",b.getString("menu_id"));
        SendRGetMenu(params);

    }
    private void SendRGetMenu(RequestParams params) {

        // The two arguments are the ports used for plain and TLS requests.
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        // The timeout is 30000 ms, which is 30 seconds.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The dialog is dismissed before the body is parsed, so it closes even if
                    // parsing fails below.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String ConnectResponse = new String(bytes,"UTF-8");
                    Log.e("ContactResponse",ConnectResponse);

                    JSONObject sys = new JSONObject(ConnectResponse);
                    // optBoolean gives false when Status is missing or not a boolean, so such a
                    // reply takes the Message branch.
                    boolean status = sys.optBoolean("Status");
                    if (status == true) {
                        // Records is read as a string and parsed again, so it may come either as a
                        // JSON array or as a string that contains one.
                        JSONArray records = new JSONArray(sys.getString("Records"));


                        for (int i1=0;i1<records.length();i1++){

                            JSONObject data = records.getJSONObject(i1);
                            // Every key is required. A missing one throws and ends the loop;
                            // records added before it stay in listMenu and are shown.
                            modelYamira model = new modelYamira(data.getString("CategoryId"),data.getString("MenuId"),data.getString("SectionType"),data.getString("SectionTypeTitle"),data.getString("IconFileName"),data.getString("Title"),data.getString("DoHide"),data.getString("LocationCounter"),data.getString("AnnouncemensCounter"));
                            listMenu.add(model);

                        }
                        // listMenu is never cleared, so a second call would add the new records
                        // after the old ones.
                        if (listMenu.size() > 0){
                            _adapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // A reply without Message throws here and is caught below, which shows
                        // a generic error toast.
                        Toast.makeText(getActivity(), sys.getString("Message"), Toast.LENGTH_SHORT).show();

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                    // Refreshes the grid so that any records parsed before the failure are shown.
                    _adapter.notifyDataSetChanged();
                    if (getActivity() != null) {
                        AppHelpers.showToastFromResource(yarimaCategory.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                    }
                }
            }

            // A network or HTTP failure only shows a toast; it leaves the list unchanged and does
            // not dismiss the progress dialog.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                AppHelpers.showToastFromResource(yarimaCategory.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                                       @Nullable Bundle savedInstanceState) {

        // The view is kept in a field, so when the fragment's view is created again the same view
        // is returned and initUI, and with it the request, runs only once.
        if (view == null) {
            view = inflater.inflate(R.layout.f_yarima_category, parent, false);
            initUI(view);
        }
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }
    private void bottomSheetView(View rootView) {

    }


    private void didTapFav(ImageView fav) {
        final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble);
        // Use custom animation interpolator to achieve the bounce effect
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.12, 40.0);
        myAnim.setInterpolator(interpolator);
        fav.startAnimation(myAnim);
    }

    @Override
    public void onClick(View view) {

    }

    public void initUI(View v){

        b = getArguments();
        sess = new SessionManager(getActivity());
        menu_recycler = v.findViewById(R.id.menu_recycler);
        // Four columns.
        menu_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapter gets an empty menuType, so location sections open the non-"main" screens.
        _adapter = new AdapterYamira(getActivity(), listMenu,"");
        menu_recycler.setAdapter(_adapter);
        GetMenu();
    }

}
