/*
 * Shows a grid of location requests for one location id that the hosting screen passes in as the
 * "id" argument. onCreateView inflates the layout once, binds the widgets and reads the session
 * token, then starts the fetch and arms the retry tap, in that order. GetLocation posts a
 * form-encoded request off the UI thread and hands the reply text to ReadJson, which rebuilds
 * row_item and binds a new Adapter_MyLocation to the grid. LayoutNoInternet is shared state: it is
 * shown when there is no connection, no reply or an unparseable reply, hidden when rows exist, and
 * tapping it fetches again.
 */
package com.dorriria.fragment.location;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class myLocation extends Fragment implements  View.OnClickListener {
    public View view=null;
    public JSONArray jsonArray;
    public JSONObject jsonObject;
    public GridView _list_view;
    public AVLoadingIndicatorView avi;
    public Adapter_MyLocation _adapter;
    /**
     * Cleared and refilled in place by ReadJson, and this same list instance is handed to each
     * adapter, so the grid shows its current contents.
     */
    public List<modelMyLocation> row_item=new ArrayList<modelMyLocation>();
    public String USER_TOKEN;
    /**
     * Replaced in inView by the "id" argument and later sent as the LocationId form field.
     */
    public String LocationId ="";
    public RelativeLayout LayoutNoInternet;
    public ProgressBar progressSplash;
    public ConnectionDetector connectionDetector;

    public SessionManager sess;
    public myLocation() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * HashMap.get returns null when the session map has no "USER_TOKEN" key, so the token can be
     * null here.
     */
    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_TOKEN=user.get("USER_TOKEN");
    }

    /**
     * Must run before GetRecord, because it sets connectionDetector, LocationId and USER_TOKEN. It
     * expects the fragment to have been given arguments; getArguments() returning null would throw
     * here.
     */
    private void inView() {
        sess = new SessionManager(getActivity());
        avi=(AVLoadingIndicatorView)view.findViewById(R.id.avi);
        LocationId =getArguments().getString("id");
        // Needs sess, which is created two lines above.
        UserDetails();
        LayoutNoInternet=(RelativeLayout)view.findViewById(R.id.LayoutNoInternet);
        _list_view=(GridView) view.findViewById(R.id._list_view);
        TextView Header=(TextView)view.findViewById(R.id.TextHeader);
        Header.setText("View Polling Unit");
        Header.setVisibility(View.VISIBLE);
        // Lets the grid take part in nested scrolling inside a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(_list_view, true);
        progressSplash=(ProgressBar)view.findViewById(R.id.progressSplash);
        connectionDetector=new ConnectionDetector(getActivity());
    }

      /**
       * Offline, no request is made and only the retry layout is shown; online, the layout's
       * visibility is left to onPostExecute.
       */
      public void GetRecord() {
          if(connectionDetector.isConnectedToInternet()){
              GetLocation getLocation = new GetLocation(getActivity());
              // LocationId reaches doInBackground as strings[0].
              getLocation.execute(LocationId);
          }else{
            LayoutNoInternet.setVisibility(View.VISIBLE);
          }
     }

     /**
      * Inner (non-static) task, so it reads USER_TOKEN, avi and LayoutNoInternet from the
      * enclosing fragment. doInBackground returns the trimmed reply body, or null after an I/O
      * failure.
      */
     public class GetLocation extends AsyncTask<String, Void, String> {
          public String response="";
          public GetLocation(Context context) {
          }

          @Override
          public String doInBackground(String... strings) {
              HttpURLConnection httpURLConnection = null;
              try {  URL url;
                  url = new URL(appClass.BASE_URLC);  httpURLConnection = (HttpURLConnection)url.openConnection();  httpURLConnection.setRequestMethod("POST");  httpURLConnection.setDoOutput(true);  OutputStream outputStream = httpURLConnection.getOutputStream();  BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                  // Builds an application/x-www-form-urlencoded body with each name and value
                  // encoded and pairs joined by "&". For example, the value "a b" is sent as
                  // "a+b". Every value must be non-null, because URLEncoder.encode throws
                  // NullPointerException on null and only IOException is caught below.
                  String post_data = URLEncoder.encode("act", "UTF-8") + "=" +URLEncoder.encode("m-location-geo-resuests-list","UTF-8")+"&"+
                                     URLEncoder.encode("APIKey","UTF-8")+"="+URLEncoder.encode(appClass.KEY_New,"UTF-8")+"&"+
                                     URLEncoder.encode("APIPassword","UTF-8")+"="+URLEncoder.encode(appClass.PASS_New,"UTF-8")+"&"+
                                     URLEncoder.encode("LocationId","UTF-8")+"="+URLEncoder.encode(strings[0],"UTF-8")+"&"+

                                     URLEncoder.encode("Token","UTF-8")+"="+URLEncoder.encode(USER_TOKEN,"UTF-8")+"&"+
                                     URLEncoder.encode("DeviceToken","UTF-8")+"="+URLEncoder.encode(appClass.DEVICE_IMEI,"UTF-8");

                  // The body has to be fully written and the stream closed before getInputStream,
                  // which sends the request and waits for the reply.
                  bufferedWriter.write(post_data);
                  bufferedWriter.flush();
                  bufferedWriter.close();
                  outputStream.close();
                  InputStream inputStream = httpURLConnection.getInputStream();
                  BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                  String result="";
                  String line="";

                  while ((line = bufferedReader.readLine()) != null) {
                      // Each line gets a "\n" back; the trim at return drops the final one, so
                      // "{...}\n" becomes "{...}".
                      result+=line + "\n";
                  }
                  bufferedReader.close();
                  inputStream.close();
                  return result.toString().trim();
              } catch (MalformedURLException e) {
                  e.printStackTrace();
              } catch (IOException e) {
                  e.printStackTrace();
              } finally {
                  if (httpURLConnection != null) {
                      httpURLConnection.disconnect();
                  }
              }


              // Reached only after a caught exception; onPostExecute treats null as failure.
              return null;
          }

          @Override
          public void onPostExecute(String result) {
              avi.setVisibility(View.GONE);
              response=result;
              Log.e("response: ", String.valueOf(response));
              if (response == null) {
                  LayoutNoInternet.setVisibility(View.VISIBLE);
              }
              ReadJson(response);
              // Hides the retry layout whenever the list holds at least one row after parsing.
              if (getRowItem(myLocation.this).size()>0) {
                  getLayoutNoInternet(myLocation.this).setVisibility(View.GONE);
              }
          }

          @Override
          public void onProgressUpdate(Void... values) {
              super.onProgressUpdate(values);
          }

          @Override
          public void onPreExecute() {
              // The spinner is shown before the background work starts and is hidden again in
              // onPostExecute.
              avi.setVisibility(View.VISIBLE);
              super.onPreExecute();
          }
      }

    /**
     * Expects {"Records":[...]} where every record has all ten keys. One missing key or a reply
     * that is not JSON throws JSONException, which ends the parse. The list is then emptied and
     * the no-internet layout offers a retry. This method always returns null.
     */
    public String ReadJson(String response){
        // A null reply leaves the list and the adapter untouched.
        if(response!=null){
            try {
                // Clearing first makes a refresh replace rows rather than append to them.
                row_item.clear();
                // jsonObject first holds the whole reply, then each record in turn; after the loop
                // it holds the last record.
                jsonObject = new JSONObject(response);
                jsonArray = jsonObject.getJSONArray("Records");

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        modelMyLocation MyClass = new modelMyLocation(
                                jsonObject.getString("LRequestId"),
                                jsonObject.getString("LocationId"),
                                jsonObject.getString("ReferenceCode"),
                                jsonObject.getString("Latitude"),
                                jsonObject.getString("Longitude"),
                                jsonObject.getString("Status"),
                                jsonObject.getString("StatusTitle"),
                                jsonObject.getString("EntryDateTime"),
                                jsonObject.getString("MediaRecords"),
                                jsonObject.getString("CustomerInfo"));
                        row_item.add(MyClass);
                    }else {
                        Toast.makeText(getActivity(),"Internet Connections Fail",Toast.LENGTH_SHORT).show();
                    }
                }
                // A new adapter is made for every successful parse, always over the same row_item
                // list.
                _adapter =new Adapter_MyLocation(getActivity(), row_item);
                _list_view.setAdapter(_adapter);
                _adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
                // The old adapter, if any, still points at row_item, so notifying it empties the
                // grid.
                row_item.clear();
                if (_adapter != null) {
                    _adapter.notifyDataSetChanged();
                }
                LayoutNoInternet.setVisibility(View.VISIBLE);
            }
        }
        return null;
    }
    /**
     * Only registers the tap handler and does not fetch. A retry while offline runs GetRecord,
     * which just shows the layout again.
     */
    public void Reload(){
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetRecord();
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in the field, so a later onCreateView returns it without
        // binding or fetching again.
        if(view==null){
            view = inflater.inflate(R.layout.f_photo_album, container, false);
            inView();
            GetRecord();
            Reload();

        }
        return view;
    }

    /**
     * Static accessors that read the given instance's fields; onPostExecute uses two of them.
     */
    public static AVLoadingIndicatorView getAvi(myLocation instance) {
        return instance.avi;
    }

    public static List getRowItem(myLocation instance) {
        return instance.row_item;
    }

    public static RelativeLayout getLayoutNoInternet(myLocation instance) {
        return instance.LayoutNoInternet;
    }

    public static String getUserToken(myLocation instance) {
        return instance.USER_TOKEN;
    }


    @Override
    public void onClick(View view) {

    }

}
