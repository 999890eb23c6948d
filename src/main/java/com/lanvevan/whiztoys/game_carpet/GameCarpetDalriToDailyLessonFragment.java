/*
 * Shows the member's daily training lessons in a horizontal list, then either starts the next game
 * or hands off to another installed app. onCreateView binds the views and posts the member code to
 * the training endpoint. On a 200 reply it parses data[0].daily_training_data into DailyTrain
 * objects, then on the main thread rebuilds the shared training list held by the SignInDalriTo
 * singleton and refreshes the adapter. The adapter renders only from that shared list, so the
 * singleton is the state the request and the list share. The play button either replaces this
 * fragment with the next game or, when all training is done, opens a dialog of unfinished
 * products; picking one fetches that product's training data and launches the mapped package with
 * it as an extra.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.MainMusic;
import com.lanvevan.whiztoys.MyApplication;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.items.DailyTrain;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted by GameCarpetActivity: onCreateView casts the activity, and the clicks use its fragment
 * switcher and finish().
 */
public class GameCarpetDalriToDailyLessonFragment extends JFragment {
    private final static String TAG = GameCarpetDalriToDailyLessonFragment.class.getSimpleName();
    private final static boolean DEBUG = false;
    /**
     * Built in the static initializer, so MyApplication.context must already be set when this
     * class first loads; both requests in this class post to this one endpoint.
     */
    private final static String URL = MyApplication.context.getString(R.string.dalrito_api_url) + "get_ai_training_day";
    private final static String GET = "GET";
    private final static String POST = "POST";
    /**
     * Cast from getActivity() in onCreateView, so any other host activity throws
     * ClassCastException there; the network callbacks use it to post work back to the main thread.
     */
    private GameCarpetActivity activity;

    Unbinder unbinder;
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.gameCarpetDalriTo_ll_gameMenu) LinearLayout ll_gameMenu;
    @BindView(R.id.gameCarpetDalriTo_tv_play) TextView tv_play;
    @BindView(R.id.gameCarpetDalriTo_rv_dailyList) RecyclerView rv_dailyList;

    SignInDalriTo _signInDalriTo;
    MainMusic mainMusic;

    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter mRecyclerViewAdapter;
    /**
     * Recreated empty on each onCreateView, filled on the OkHttp background thread, then read only
     * inside the runnable posted to the main thread after the filling loop ends.
     */
    ArrayList<DailyTrain> listDailyTrain;
    /**
     * Holds the product ids shown in the dialog; the item click indexes it with the tapped row, so
     * its order must match the dialog rows.
     */
    public String[] mStringArray;

    @Override
    public int setLayout() {
        return R.layout.view_game_carpet_dalrito_daily;
    }

    @Override
    public boolean setDebug() {
        return DEBUG;
    }

    @Override
    public String setTag() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainMusic.stopMusic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call runs first because jView, which is bound here and returned at the end, is
        // inherited from JFragment.
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, jView);
        // Kept in a field because the asynchronous callbacks below run after this method has
        // returned.
        activity = (GameCarpetActivity)getActivity();
        _signInDalriTo = SignInDalriTo.get_instance();
        rv_dailyList.setHasFixedSize(true); // 每項等高 set fixed size for performance

        // 設定 layoutManager (linear)
        layoutManager = new LinearLayoutManager(activity);
        // Horizontal orientation lays the lessons side by side and scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_dailyList.setLayoutManager(layoutManager);

        // 設定 recyclerViewAdapter
        mRecyclerViewAdapter = new MyAdapter();
        // The adapter reads _signInDalriTo.getTrainingList(), not listDailyTrain, so the list
        // shows what that shared list holds until the response refills it.
        rv_dailyList.setAdapter(mRecyclerViewAdapter);


        // 初始化 列表 listDailyTrain 空內容
        listDailyTrain = new ArrayList<>();


        // 串接資料
        OkHttpClient okHttpClient;
        Request.Builder requestBuilder;
        // A new client is built for this one request.
        okHttpClient = new OkHttpClient();
        requestBuilder = new Request.Builder()
                .url(URL);
        FormBody.Builder params;
        params = new FormBody.Builder();
        // The field named email carries the member code, and app_name is fixed to the string
        // whiztoys for this list request.
        params.add("email", SignInDalriTo.get_instance().get_memberCode());
        params.add("app_name", "whiztoys");
        JLog.d(true, TAG, "email： " + SignInDalriTo.get_instance().get_memberCode() + " app_name：whiztoys ");
        FormBody formBody = params.build();
        requestBuilder.method(POST, formBody);

        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once, so onCreateView returns jView before any data arrives; both
        // callbacks run on an OkHttp background thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Toasts must be shown on the main thread, so the failure message, which includes
                // the exception text, is posted through the activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "有錯誤：\n " + e, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // load daily training list from server
                JLog.d(true, TAG, "得到回覆" + response);
                // Any status other than 200 closes the response and returns with no message, so
                // the shared list keeps whatever it held; a 500, for example, leaves the earlier
                // rows on screen.
                if (response.code() != 200) {
                    response.close();
                    return;
                }

                // string() reads the whole body and closes it, so the body can be read only this
                // once.
                String result = response.body().string();
                JLog.d(true, TAG, "得到回覆body" + result);
                try {
                    // Expects {"data":[{"daily_training_data":[...]}]} and reads only the first
                    // element of data; a missing key or an empty data array throws JSONException,
                    // caught below.
                    JSONArray data = new JSONObject(result).getJSONArray("data");
                    JSONArray daily_training_data = data.getJSONObject(0).getJSONArray("daily_training_data");

                    for(int i = 0; i < daily_training_data.length() ; i++){
                        // Each JSON object becomes one DailyTrain, appended in server order.
                        listDailyTrain.add(new DailyTrain(daily_training_data.getJSONObject(i), true));
                    }

                    Runnable initTrainRunnable = new Runnable() {
                        @Override
                        public void run() {
                        }
                    };

                    // The field reads and the shared-list rebuild below all happen on the main
                    // thread inside the posted runnable.
                    JLog.d(true, TAG, "listDailyTrain" + listDailyTrain);

                    // Clearing first keeps entries from piling up across visits. Each entry's keys
                    // "gameType", "difficulty" and "isFinished" must match the names
                    // onBindViewHolder reads.
                    // The shared list is refilled and the adapter notified on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _signInDalriTo.getTrainingList().clear();
                            for(int i = 0; i < listDailyTrain.size();i++){
                                // A new map is made for each entry because the shared list keeps
                                // the reference; one reused map would leave every row holding the
                                // last entry's values.
                                HashMap<String,String> trainingItem = new HashMap<>();
                                String gameType = listDailyTrain.get(i).getGame_type();
                                String isFinished = listDailyTrain.get(i).getIsFinished();
                                String difficulty = listDailyTrain.get(i).getDifficulty();

                                JLog.d(true, TAG, "get data " + gameType + " 完成 " + isFinished + " difficult： " +difficulty);

                                trainingItem.put("gameType", listDailyTrain.get(i).getGame_type());
                                trainingItem.put("difficulty", listDailyTrain.get(i).getDifficulty());
                                trainingItem.put("isFinished", listDailyTrain.get(i).getIsFinished());
                                _signInDalriTo.addTraining(trainingItem);

                            }
                            // Only after the whole list is rebuilt is the adapter told that all of
                            // its data changed, so it rebinds every row from the refilled shared
                            // list.
                            notifyDataChange();
                        }
                    });


                } catch (JSONException e) {
                    // A parse error is only printed, so the screen keeps the previous shared list
                    // and the user sees no message.
                    e.printStackTrace();
                }
            }
        });

        return jView;
    }

    /**
     * Both the menu row and the play text route here, and the view id decides the action.
     */
    @OnClick({R.id.gameCarpetDalriTo_tv_play, R.id.gameCarpetDalriTo_ll_gameMenu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameCarpetDalriTo_ll_gameMenu:
                // Leaving through the menu clears the training-progress flag and finishes the
                // whole activity, not just this fragment.
                _signInDalriTo.set_isTrainingProgress(false);
                activity.finish();
                break;
            case R.id.gameCarpetDalriTo_tv_play:
                // The flag is set before the branch, so it stays true even when the all-done
                // dialog opens instead of a game.
                _signInDalriTo.set_isTrainingProgress(true);
                if (SignInDalriTo.get_instance().getAllTrainingDone()){
                    JLog.d(true, TAG, "所有訓練完成 跳出dialog");
                    showNextTrainDalrito();
                }else {
                    // The singleton picks which game fragment comes next, based on its own record
                    // of finished lessons.
                    activity.fragments.replaceFragment(_signInDalriTo.getNextGameFragment());
                }
                break;
        }
    }

    /**
     * Called from the main-thread runnable, since RecyclerView adapter notifications belong on the
     * main thread.
     */
    public void notifyDataChange() { mRecyclerViewAdapter.notifyDataSetChanged(); }

    //**************** rvAdapter **********//
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{
        // 建立 ViewHolder  並連結 item 介面（onCreateView）
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_game_carpet_daily_train, parent, false);
            return new MyViewHolder(itemView);
        }

        // 設定每筆資料的內容 （onBindViewHolder）
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            String finishText;

            // Only the exact string "1" counts as finished; "0" or any other value takes the
            // unfinished branch.
            if(_signInDalriTo.getTrainingList().get(position).get("isFinished").equals("1")){
                finishText = "完成";
                // A finished row colors its header and mission text with the same ARGB value,
                // turns the finish label white and shows the check animation.
                holder.up_view.setBackgroundColor(0xFF60B2E2);
                holder.item_daily_train_tv_mission.setTextColor(0xFF60B2E2);
                holder.item_daily_train_tv_finish.setTextColor(0xFFFFFFFF);
                holder.item_daily_train_lottieView_check.setVisibility(View.VISIBLE);

            } else {
                finishText = "未完成";
                // An unfinished row hides the check animation and turns its header grey.
                holder.item_daily_train_lottieView_check.setVisibility(View.GONE);
                holder.up_view.setBackgroundColor(0xFF888888);
            }
            holder.item_daily_train_tv_finish.setText(finishText);

            // The mission label comes from passing the stored game type to the singleton's lookup;
            // the difficulty is shown after the 難度 label, so a difficulty "2" reads "難度: 2".
            holder.item_daily_train_tv_mission.setText(_signInDalriTo.getGameTypeToStringMap(_signInDalriTo.getTrainingList().get(position).get("gameType")));
            String difficultString = "難度: "+_signInDalriTo.getTrainingList().get(position).get("difficulty");
            holder.item_daily_train_tv_difficult.setText(difficultString);
        }

        //直接返回數量(trainingList.size)即可
        @Override
        public int getItemCount() {
            // The row count follows the shared list, not listDailyTrain, so rows change only when
            // that list is rebuilt and notifyDataChange runs.
            return _signInDalriTo.getTrainingList().size();
        }

        /**
         * Looks each row view up once, so binding a recycled row needs no further findViewById
         * calls.
         */
        public class MyViewHolder extends  RecyclerView.ViewHolder{
            public  View itemView ;
            public TextView item_daily_train_tv_finish;
            public TextView item_daily_train_tv_mission;
            public TextView item_daily_train_tv_difficult;
            public View up_view;
            public View bottom_view;
            public LottieAnimationView item_daily_train_lottieView_check;

            public MyViewHolder(View v){
                super(v);
                itemView = v;
                item_daily_train_tv_finish = itemView.findViewById(R.id.item_daily_train_tv_finish);
                item_daily_train_tv_mission = itemView.findViewById(R.id.item_daily_train_tv_mission);
                item_daily_train_tv_difficult = itemView.findViewById(R.id.item_daily_train_tv_difficult);
                up_view = itemView.findViewById(R.id.up_view);
                bottom_view = itemView.findViewById(R.id.bottom_view);
                item_daily_train_lottieView_check = itemView.findViewById(R.id.item_daily_train_lottieView_check);

            }

        }
    }


    /**
     * Runs only when the singleton reports all training done; it lists products whose status is
     * "0", or shows an all-done message when there are none.
     */
    public void showNextTrainDalrito(){
        HashMap<String, String> getAlltrainproduct = SignInDalriTo.get_instance().getAlltrainproduct();
        // Without a product map no dialog appears at all.
        if (getAlltrainproduct == null)return;

        ArrayList<String> predict_products = new ArrayList<>();

        Set<String> ids = getAlltrainproduct.keySet();
        for (String id : ids){
            String isfinsh = getAlltrainproduct.get(id);
            // Only "0" counts as unfinished, so {a:"0", b:"1"} yields [a]; rows follow HashMap key
            // order, which is not a fixed order.
            if (isfinsh.equals("0")){
                predict_products.add(id);
            }
        }

        JLog.d(true, TAG, "所有產品： " + predict_products);

        mStringArray = new String[predict_products.size()];
        // toArray fills the presized array and returns it, so dialog row i is predict_products
        // entry i.
        mStringArray =  predict_products.toArray(mStringArray);


        // create dialog_Lesson_list
        AlertDialog.Builder dialog_list = new AlertDialog.Builder(activity);
        // With at least one unfinished product the dialog lists them; otherwise it shows a message
        // only.
        if (predict_products.size() > 0 ){
            dialog_list.setTitle("請繼續進行下一項訓練");
            // [LIST MODE]Set list data
            dialog_list.setItems(mStringArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                // Declared final so the main-thread runnable created later in the response
                // callback can still use it.
                final PackageManager manager = activity.getPackageManager();
                try {

                    // Maps each product id to the package to launch, and several ids share one
                    // package; the map is rebuilt on every tap.
                    HashMap<String, String> hashApp_package_name = new HashMap<String, String>();
                    hashApp_package_name.put("brainrich", "com.MemoryBillionaire.PR");
                    hashApp_package_name.put("spoz", "com.dalrito.spoz");
                    hashApp_package_name.put("spoz_multiplayer", "com.dalrito.spoz.multiplayer");
                    hashApp_package_name.put("spoz_community", "com.dalrito.spoz.community");
                    hashApp_package_name.put("soda", "com.soda.health");
                    hashApp_package_name.put("me-soda", "com.dalrito.mesoda.community");
                    hashApp_package_name.put("taka_dalritoTable", "com.MemoryBillionaire.PR");
                    hashApp_package_name.put("soda_dalritoTable", "com.soda.health");
                    hashApp_package_name.put("spoz_dalritoTable", "com.dalrito.spoz.community");
                    hashApp_package_name.put("kada", "com.dalrito.kada");

                    OkHttpClient okHttpClient;
                    Request.Builder requestBuilder;
                    okHttpClient = new OkHttpClient();
                    requestBuilder = new Request.Builder()
                            .url(URL);
                    FormBody.Builder params;
                    params = new FormBody.Builder();
                    params.add("email", SignInDalriTo.get_instance().get_memberCode());
                    // Same endpoint as the list request, but app_name is the chosen product id, so
                    // the reply holds that product's training data.
                    params.add("app_name", mStringArray[which]);
                    JLog.d(true, TAG, "email： " + SignInDalriTo.get_instance().get_memberCode() + " app_name：" + mStringArray[which] );
                    FormBody formBody = params.build();
                    requestBuilder.method(POST, formBody);

                    Request request = requestBuilder.build();
                    Call call = okHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "有錯誤：\n " + e, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // load daily training data to pass to the selected app
                            JLog.d(true, TAG, "得到回覆" + response);
                            // A status other than 200 closes the response and launches nothing,
                            // with no message.
                            if (response.code() != 200) {
                                response.close();
                                return;
                            }

                            String result = response.body().string();
                            JLog.d(true, TAG, "得到回覆body" + result);
                            try {
                                JSONObject json = new JSONObject(result);
                                JSONArray dailyData = json.getJSONArray("data");
                                // The same data[0].daily_training_data shape as the list request
                                // is expected here.
                                JSONArray daily_training_data = dailyData.getJSONObject(0).getJSONArray("daily_training_data");

                                // Bundles count as a string, account, member code and the raw
                                // training array into one JSON object for the other app; three
                                // entries give "count":"3".
                                JSONObject TakaAnswer = new JSONObject();

                                TakaAnswer.put("count", ""+daily_training_data.length());
                                TakaAnswer.put("account",SignInDalriTo.get_instance().get_account());
                                TakaAnswer.put("memberCode", SignInDalriTo.get_instance().get_memberCode());
                                TakaAnswer.put("data",daily_training_data);

                                JLog.d(true, TAG, "next data： " + TakaAnswer.toString());



                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getLaunchIntentForPackage returns null when the mapped
                                        // package is not installed, and then the tap does nothing.
                                        Intent intent = manager.getLaunchIntentForPackage(hashApp_package_name.get(mStringArray[which]));
                                        if (intent == null) return;

                                        intent.setPackage("com.lanvevan.whiztoys");
                                        // The bundle is passed as a JSON string under the extra
                                        // key data.
                                        intent.putExtra("data", TakaAnswer.toString());
                                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        // This activity is finished right after the other app's
                                        // launch intent is started.
                                        startActivity(intent);

                                        // 關閉whiztoy
                                        activity.finish();
                                    }
                                });


                            } catch (JSONException e) {
                                // A parse error is only printed, and nothing is launched.
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (ActivityNotFoundException e) {
                    return;
                }
                    }
                });
            }else {
                // Reached when no product had status "0"; the YES button only dismisses the
                // dialog.
                dialog_list.setTitle("已完成所有訓練");
                dialog_list.setMessage("已經完成所有訓練");
                dialog_list.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }

            // Shown for both branches, with either the product list or the all-done message.
            dialog_list.show();


    }
}
