/*
 * Keeps one shared member profile and today's training list, and exchanges them with a remote
 * training API over OkHttp. Sign-in data arrives in one of two ways. set_information takes a
 * profile JSON and also saves it to SharedPreferences, which checkPrefsInformation later restores.
 * set_AI_information takes a training JSON, rebuilds TrainingList and then calls getAllTraining to
 * ask how other apps' training stands. getNextGameFragment walks TrainingList, stores the chosen
 * position in train_list_index and returns a configured game fragment. update_train_list and the
 * share* overloads without a diff argument read that same index afterwards. Every request is
 * enqueued, so its callback runs on an OkHttp thread and may touch TrainingList or alltrainproduct
 * while other threads read them.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrito.mylibrary.ApiEncrypt;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.MyApplication;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingCockroachFragmentNew;
import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingResult;
import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingRobotFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingTwoKindFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingTwoKindSelectionFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetDalriToDailyLessonFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetLadderFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetLadderResult;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchColorFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchImageFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchResult;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchRobot2Fragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchRobotFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMusicPianoFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetTestTUGFragment;
import com.lanvevan.whiztoys.game_carpet.model.data.TugResult;
import com.lanvevan.whiztoys.game_carpet.ui.GameCarpetMatchMahjongFragment;
import com.lanvevan.whiztoys.game_carpet.ui.GameCarpetTugNewFragment;
import com.lanvevan.whiztoys.items.DailyTrain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * All state lives in instance fields of the one object that get_instance creates. Callers share it
 * only by going through get_instance.
 */
public class SignInDalriTo {
    /**
     * Both endpoint strings are built once, when the class is initialized, from a resource read
     * through MyApplication.context. That context must therefore be set before anything first
     * touches this class.
     */
    private static final String URL = MyApplication.context.getString(R.string.dalrito_api_url) + "set_ai_training_day";
    /**
     * Every share* overload posts to this records endpoint. update_train_list uses URL instead.
     */
    private static final String Record_URL = MyApplication.context.getString(R.string.dalrito_api_url) + "set_custom_made_training_records";

    /**
     * Passed to Request.Builder.method together with each form body.
     */
    private static final String POST = "POST";
    private static final String GET = "GET";

    /**
     * The raw JSON text from the last set_information or set_AI_information call, returned
     * unchanged by get_information. It is null before either call.
     */
    String _information;
    private String _account;
    private String _name;
    private String _areaName;
    /**
     * memberID and memberCode start as empty strings rather than null. This lets them be read and
     * put into form bodies before any sign-in.
     */
    private String _memberID = "";
    private String _memberCode = "";
    private String _birthday;
    private String _sex;
    private String _height;
    private String _weight;
    private String _fraction;
    /**
     * Position in TrainingList of the entry that getNextGameFragment last chose. It is null until
     * that method finds an unfinished entry. update_train_list marks this entry finished, and the
     * share* overloads without diff read its difficulty.
     */
    private Integer train_list_index;
    /**
     * Each entry, as set_AI_information builds it, maps "gameType", "difficulty" and "isFinished"
     * to strings. getNextGameFragment treats an isFinished of "0" as not yet played.
     */
    private List<HashMap<String, String>> TrainingList;
    /**
     * Only stored and logged through its setter, and returned by its getter. No other method here
     * reads it.
     */
    private Boolean _isTrainingProgress = false;
    /**
     * Reset to false on each sign-in call. getNextGameFragment then sets it according to whether
     * any playable entry is left.
     */
    private Boolean AllTrainingDone = false;
    /**
     * init creates one fragment instance per key, and that instance is reused every time its key
     * is chosen. Setters called in getNextGameFragment therefore replace whatever an earlier pick
     * configured.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>();
    /**
     * Maps a game-type key to a string resource id, using the same keys as fragmentMap. Only the
     * games registered in init have an id; any other key gives null.
     */
    private Map<String, Integer> gameTypeToStringMap = new HashMap<>();

    /**
     * Keyed by app_name, with "1" when all of that app's entries are finished and "0" when at
     * least one is not. getAllTraining swaps in a newly built map instead of editing this one.
     * volatile makes the swap made on an OkHttp thread visible to readers on other threads.
     */
    volatile HashMap<String, String> alltrainproduct=new HashMap<>();

    /**
     * Set only by get_instance.
     */
    static SignInDalriTo _instance;
    /**
     * Creates the instance on the first call and runs init before returning it. Later calls return
     * the same object.
     */
    public static SignInDalriTo get_instance() {
        if (_instance == null) {
            _instance = new SignInDalriTo();
            _instance.init();
        }
        return _instance;
    }

    /**
     * Fills both lookup maps and starts an empty TrainingList. Calling it again replaces every
     * fragment with a new instance and drops the current training list.
     */
    public void init() {
        // Stored under its class simple name. backToMenuFragment and getNextGameFragment look it
        // up with that same key.
        fragmentMap.put(GameCarpetDalriToDailyLessonFragment.class.getSimpleName(), new GameCarpetDalriToDailyLessonFragment());
        //TODO 新增遊戲Fragment ＆ 遊戲類型進去 fragmentMap，Map的key指定為遊戲Fragment的簡稱
        fragmentMap.put("matching_color", new GameCarpetMatchColorFragment());
        // These keys must equal the gameType strings in the training data, because
        // getNextGameFragment looks fragments up by gameType with no other mapping.
        fragmentMap.put("matching_figure", new GameCarpetMatchImageFragment());
        fragmentMap.put("matching_marchan", new GameCarpetMatchMahjongFragment());
        // Keyed by class simple name rather than by a game-type string. getNextGameFragment picks
        // it only if a training entry's gameType equals that exact name.
        fragmentMap.put(GameCarpetMatchRobotFragment.class.getSimpleName(), new GameCarpetMatchRobotFragment());
        fragmentMap.put(GameCarpetMatchRobot2Fragment.class.getSimpleName(), new GameCarpetMatchRobot2Fragment());
        // The three ladder modes get separate instances. Each one keeps the level that
        // getNextGameFragment gives it: 0, 1 or 2.
        GameCarpetLadderFragment colorladder_mode01_fragment = new GameCarpetLadderFragment();
        fragmentMap.put("colorladder_mode01",  colorladder_mode01_fragment);
        GameCarpetLadderFragment colorladder_mode02_fragment = new GameCarpetLadderFragment();
        fragmentMap.put("colorladder_mode02",  colorladder_mode02_fragment);
        GameCarpetLadderFragment colorladder_mode03_fragment = new GameCarpetLadderFragment();
        fragmentMap.put("colorladder_mode03",  colorladder_mode03_fragment);
        // The test TUG fragment is keyed by its class name, while the "tug" key below points to
        // the other TUG fragment.
        fragmentMap.put(GameCarpetTestTUGFragment.class.getSimpleName(), new GameCarpetTestTUGFragment());
        fragmentMap.put("tug", new GameCarpetTugNewFragment());
        fragmentMap.put("chasing_congnitive", new GameCarpetChasingTwoKindSelectionFragment());
        fragmentMap.put("chasing_single", new GameCarpetChasingCockroachFragmentNew());
        fragmentMap.put(GameCarpetChasingRobotFragment.class.getSimpleName(), new GameCarpetChasingRobotFragment());
        fragmentMap.put(GameCarpetChasingTwoKindFragment.class.getSimpleName(), new GameCarpetChasingTwoKindFragment());
        fragmentMap.put(GameCarpetMusicPianoFragment.class.getSimpleName(), new GameCarpetMusicPianoFragment());


        //TODO 遊戲名稱放到gameTypeToStringMap，key同fragmentMap的key
        gameTypeToStringMap.put("matching_color",           R.string.game_name_carpet_match_color);
        // Each key here repeats a fragmentMap key. getGameTypeToStringMap returns null for a
        // fragmentMap key that has no entry in this map.
        gameTypeToStringMap.put("matching_figure",          R.string.game_name_carpet_match_image);
        gameTypeToStringMap.put("matching_marchan",         R.string.game_name_carpet_match_mahjong);
        gameTypeToStringMap.put("colorladder_mode01",       R.string.game_name_carpet_ladder_level_01);
        gameTypeToStringMap.put("colorladder_mode02",       R.string.game_name_carpet_ladder_level_02);
        gameTypeToStringMap.put("colorladder_mode03",       R.string.game_name_carpet_ladder_level_03);
        gameTypeToStringMap.put("chasing_congnitive",       R.string.game_name_carpet_chasing_image_dalrito);
        gameTypeToStringMap.put("chasing_single",      R.string.game_name_carpet_chasing_cockroach_new);
        gameTypeToStringMap.put("tug",                      R.string.game_name_carpet_tug_dalrito);

        // set_AI_information later clears and refills this same list rather than replacing it.
        TrainingList = new ArrayList<HashMap<String, String>>();
    }

    /**
     * Parses a sign-in response whose "data" object holds the member profile. It fills the fields
     * and saves them under the "dalrito" preferences. A missing key throws JSONException, which is
     * caught, so fields assigned before it keep their new values and nothing is saved.
     */
    public void set_information(String information, Context context) {
        _information = information;
        // Reset so that getAllTrainingDone reports false for the new member until
        // getNextGameFragment runs again.
        AllTrainingDone = false;

        JSONObject json;

        try {
            json = new JSONObject(information);

            // Throws when "data" is missing or is not an object. The catch then skips all profile
            // fields and the save.
            JSONObject data = json.getJSONObject("data");
            Gson gson = new Gson();
            // Gson maps the data object to DalritoUserData here only to read the name. Every other
            // field is read straight from data.
            DalritoUserData getData = gson.fromJson(data.toString(), new TypeToken<DalritoUserData>(){}.getType());
            JLog.d(true, "SignInDalriTo test", "information: " + json.toString());
            JLog.d(true, "SignInDalriTo test", "information name original: " + data.getString("name"));
            JLog.d(true, "SignInDalriTo test", "information name before: " + getData.getName());
            JLog.d(true, "SignInDalriTo test", "information name after: " + ApiEncrypt.decryptData(getData.getName()));

            _account = data.getString("account");
            _areaName = data.getString("areaName");
            _memberID = data.getString("memberID");
            _memberCode = data.getString("memberCode");
            // The in-memory name goes through ApiEncrypt.decryptData, while the saved copy below
            // is stored as it was received. checkPrefsInformation decrypts that saved copy again
            // on restore, so both paths end with the same _name.
            _name = ApiEncrypt.decryptData(getData.getName());
            _birthday = data.getString("birthday");
            _sex = data.getString("sex");
            _height = data.getString("height");
            _weight = data.getString("weight");
            _fraction = data.getString("fraction");
            JLog.d(true, "SignInDalriTo test", "memberCode: " + _memberCode);

            // apply() writes to disk in the background but updates the in-memory preferences at
            // once. That is why the read in the log below already sees the new memberCode.
            SharedPreferences prefs = context.getSharedPreferences("dalrito", Context.MODE_PRIVATE);
            prefs.edit()
                    .putString("account", data.getString("account"))
                    .putString("areaName", data.getString("areaName"))
                    .putString("memberID", data.getString("memberID"))
                    .putString("memberCode", data.getString("memberCode"))
                    .putString("name", data.getString("name")) // 本身就是加密後的狀態
                    .putString("birthday", data.getString("birthday"))
                    .putString("sex", data.getString("sex"))
                    .putString("height", data.getString("height"))
                    .putString("weight", data.getString("weight"))
                    .putString("fraction", data.getString("fraction"))
                    .apply();

            JLog.d(true, "SignInDalriTo test", "shared preferences memberCode: " + prefs.getString("memberCode", "defValue"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a training payload rather than a profile. Only account, memberCode and a fixed
     * display name are set, and the other profile fields keep their earlier values. Nothing is
     * saved to preferences, so checkPrefsInformation cannot restore this sign-in.
     */
    public void set_AI_information(String information, Context context) {
        _information = information;
        AllTrainingDone = false;

        JSONObject json;

        try {
            json = new JSONObject(information);

            // The memberCode read here is what getAllTraining, update_train_list and every share*
            // overload send as the "email" form field.
            _account = json.getString("account");
            _memberCode = json.getString("memberCode");
            _name =  "AI-Exercise";
            JLog.d(true, "SignInDalriTo test", "_account: "+_account+"_memberCode" +_memberCode+"_name"+_name);
            // If "data" is missing or is not an array, the catch is reached after account and
            // memberCode have already changed. TrainingList is left untouched in that case.
            JSONArray daily_training_data = json.getJSONArray("data");

            // Every element is converted to a DailyTrain first, so a conversion failure stops the
            // method before the old list is cleared.
            ArrayList<DailyTrain> listDailyTrain = new ArrayList<DailyTrain>();
            for (int i=0; i<daily_training_data.length(); i++) {
                listDailyTrain.add(new DailyTrain(daily_training_data.getJSONObject(i),false));
            }
            // The list is cleared in place, so any reference obtained earlier from getTrainingList
            // sees the new entries. train_list_index is not reset here.
            get_instance().getTrainingList().clear();
            for (int j = 0; j < listDailyTrain.size(); ++j) {
                listDailyTrain.get(j).getGame_type();
                HashMap<String, String> map = new HashMap<>();
                String game=listDailyTrain.get(j).getGame_type();
                String isFinished=listDailyTrain.get(j).getIsFinished();
                String difficult=listDailyTrain.get(j).getDifficulty();
                JLog.d(true, "SignDalriTo", "get data "+game+" 完成 "+isFinished+" difficult： "+difficult);
                // These three keys are the ones getNextGameFragment and the share* overloads read
                // back.
                map.put("gameType", listDailyTrain.get(j).getGame_type());
                map.put("difficulty", listDailyTrain.get(j).getDifficulty());
                map.put("isFinished", listDailyTrain.get(j).getIsFinished());
                get_instance().addTraining(map);

            }
            // Runs after memberCode is set and the list is rebuilt, because the request posts
            // memberCode. The method returns before the response arrives.
            getAllTraining();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whichever map is current. A returned map is not edited afterwards, but a later call
     * may return a different map.
     */
    public HashMap<String, String> getAlltrainproduct(){
        return alltrainproduct;
    }
    /**
     * Posts memberCode with app_name "all" to the day endpoint and, from the reply, builds a
     * per-app completion map that replaces alltrainproduct. It does not block, and the caller
     * learns of the result only by reading getAlltrainproduct later.
     */
    public void getAllTraining(){
        OkHttpClient client = new OkHttpClient();
        // Unlike URL and Record_URL, this endpoint string is rebuilt on every call.
        String url = MyApplication.context.getString(R.string.dalrito_api_url) + "get_ai_training_day";
        Request.Builder newBuilder = new Request.Builder().url(url);

        FormBody.Builder formBuilder = new FormBody.Builder();
        // 封装参数
        formBuilder.add("email", get_instance().get_memberCode());
        formBuilder.add("app_name", "all");
        JLog.d(true, "dalrito","email： "+get_instance().get_memberCode()
                +" app_name："+"whiztoys ");

        FormBody body = formBuilder.build();
        newBuilder.method(POST, body);
        Request request = newBuilder.build();

        Call call = client.newCall(request);
        // 加入队列
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.d(true, "dalrito getAllTrain", "得到回覆" + response);
                // Only a 200 response rebuilds and replaces alltrainproduct. Failures and other
                // status codes leave the previous map in place. The new map is built on OkHttp's
                // background thread and then swapped in.
                if (response.code() == 200) { // 200 成功
                    // string() reads the whole body into memory and closes it, so the body cannot
                    // be read a second time.
                    String body = response.body().string();
                    JLog.d(true, "dalrito getAllTrain", "得到回覆body" + body);
                    HashMap<String, String> products = new HashMap<>();
                    try {
                        JSONObject object = new JSONObject(body);
                        JSONArray data = object.getJSONArray("data");
                        for (int j=0;j<data.length();j++){
                            // A missing app_name or daily_training_data in any element throws. The
                            // catch then skips the swap, so that whole response is discarded.
                            String appname=data.getJSONObject(j).getString("app_name");

                            // Entries whose app_name equals the name this class posts under in its
                            // other requests are skipped. The map therefore describes only the
                            // other apps.
                            if(!appname.equals("whiztoys")){
                                JSONArray daily_training_data =data.getJSONObject(j).getJSONArray("daily_training_data");
                                // Each app starts at "1" and drops to "0" on any unfinished entry.
                                // For example, isFinished values "1", "0", "1" end as "0", while
                                // an empty array stays "1". If the same app_name appears twice,
                                // the later element restarts at "1" and decides the value alone.
                                products.put(appname,"1");
                                for(int i=0;i<daily_training_data.length();i++){
                                    String isfinished=daily_training_data.getJSONObject(i).getString("isFinished");
                                        if(isfinished.equals("0")){
                                        products.put(appname,"0");
                                        }
                                }
                            }

                           }
                        alltrainproduct = products;
                        JLog.d(true, "dalrito" ,"alltrainproduct： "+alltrainproduct.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

        });

    }


    /**
     * Restores the saved profile into the fields and returns true when a memberCode was saved;
     * otherwise it returns false and changes nothing. "defValue" works as the not-found marker, so
     * a stored memberCode equal to that text also counts as missing. TrainingList and _information
     * are not touched.
     */
    public boolean checkPrefsInformation(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("dalrito", Context.MODE_PRIVATE);

        if (!prefs.getString("memberCode", "defValue").equals("defValue")) {
            JLog.d(true, "SignInDalriTo", "shared preferences check memberCode: " + prefs.getString("memberCode", "defValue"));
            _account = prefs.getString("account", "");
            _areaName = prefs.getString("areaName", "");
            _memberID = prefs.getString("memberID", "");
            _memberCode = prefs.getString("memberCode", "");
            // Without a saved name, the fallback text is what gets passed to decryptData.
            _name = ApiEncrypt.decryptData(prefs.getString("name", "未紀錄"));
            _birthday = prefs.getString("birthday", "");
            _sex = prefs.getString("sex", "");
            _height = prefs.getString("height", "");
            _weight = prefs.getString("weight", "");
            _fraction = prefs.getString("fraction", "");

            return true;
        } else {
            JLog.d(true, "SignInDalriTo", "需要重新登入");
            return false;
        }
    }

    /**
     * Reports gameType as done for today. On a successful response it marks the current TrainingList
     * entry finished. A network failure leaves the entry unfinished.
     */
    public void update_train_list( final String gameType) {
        OkHttpClient client = new OkHttpClient();
        Request.Builder newBuilder = new Request.Builder().url(URL);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 封装参数
        formBuilder.add("email", get_memberCode());
        formBuilder.add("app_name", "whiztoys");
        // The server is told about gameType, but the entry marked locally is the one at
        // train_list_index. Passing a type other than the last picked one therefore still marks
        // the last picked entry.
        formBuilder.add("training_type",gameType);
        FormBody body = formBuilder.build();

        JLog.d(true, "SignInDalriTo test update_train_list", "email: " + _memberCode +
                " app_name : whiztoys" + "training_type" +gameType);
        newBuilder.method(POST, body);
        Request request = newBuilder.build();
        Call call = client.newCall(request);
        // 加入队列
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JLog.d(true, "update train list", "有錯誤");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.d(true, "update train list", "得到回覆" + response);
                // This runs on OkHttp's background thread and, for a successful status only,
                // marks the entry picked by the last getNextGameFragment. train_list_index is an
                // Integer and stays null until getNextGameFragment has found an unfinished entry,
                // so nothing is marked before then.
                response.close();
                if (response.isSuccessful() && train_list_index != null) {
                    // This edits the shared entry in place. The next getNextGameFragment call sees
                    // it as finished and moves past it.
                    TrainingList.get(train_list_index).put("isFinished","1");
                }
            }
        });
    }

    /**
     * Posts one chasing result to the records endpoint. difficulty comes from the entry at
     * train_list_index, so getNextGameFragment must have chosen an entry first. The overload with
     * diff does not depend on that index.
     */
    public void shareChasingResult(String trainingType, String gameType, GameCarpetChasingResult gameResult){
        OkHttpClient client = new OkHttpClient();
        Request.Builder newBuilder = new Request.Builder().url(Record_URL);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 封装参数
        formBuilder.add("email", get_memberCode());
        formBuilder.add("app_name", "whiztoys");
        // If a put throws, the keys after it are missing, but the partly filled object is still
        // posted below.
        JSONObject json = new JSONObject();
        try {
            json.put("training_type", trainingType);
            json.put("game_type", gameType);
            json.put("training_time", gameResult.getTime());
            // The difficulty value is the string stored in the training entry, so it is sent as a
            // JSON string.
            json.put("difficulty", TrainingList.get(train_list_index).get("difficulty"));
            json.put("total_number", gameResult.getAllCockroach());
            json.put("answer_number", gameResult.getCorrectCockroach());
            // amount and answer_number both carry the correct-hit count.
            json.put("amount", gameResult.getCorrectCockroach());
            json.put("accuracy", gameResult.getAccuracy());
            json.put("all_step", gameResult.getAllStep());
            json.put("email", get_memberCode());
            json.put("app_name", "whiztoys");
            } catch (JSONException e) {
            e.printStackTrace();
            }

        JSONArray js = new JSONArray();
        js.put(json);
        // The result travels as JSON text inside the "post_data" form field. This chasing payload
        // also repeats email and app_name inside that JSON.
        formBuilder.add("post_data", json.toString());
        // The training_type form field carries gameType, while trainingType is sent only inside
        // post_data.
        formBuilder.add("training_type",gameType);
        FormBody formBody = formBuilder.build();
        JLog.d(true, "test formBody in cheasing result: ", "formbody : "+json.toString()+ "params" + formBuilder.toString());
        newBuilder.method(POST, formBody);
        Request request = newBuilder.build();
        Call call = client.newCall(request);
        // 加入队列
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JLog.d(true, "share idea post data", "有錯誤");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked; the reply is only logged.
                JLog.d(true, "share idea post data", "得到回覆" + response +" body"+ response.body().string());
            }
        });
    }
    /**
     * Same payload as the overload above, except that diff supplies the difficulty. It goes in as
     * a JSON number and train_list_index is not read.
     */
    public void shareChasingResult(String trainingType, String gameType, GameCarpetChasingResult gameResult, int diff){
        OkHttpClient client = new OkHttpClient();
        Request.Builder newBuilder = new Request.Builder().url(Record_URL);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 封装参数
        formBuilder.add("email", get_memberCode());
        formBuilder.add("app_name", "whiztoys");
        JSONObject json = new JSONObject();
        try {
            json.put("training_type", trainingType);
            json.put("game_type", gameType);
            json.put("training_time", gameResult.getTime());
            json.put("difficulty", diff);
            json.put("total_number", gameResult.getAllCockroach());
            json.put("answer_number", gameResult.getCorrectCockroach());
            json.put("amount", gameResult.getCorrectCockroach());
            json.put("accuracy", gameResult.getAccuracy());
            json.put("all_step", gameResult.getAllStep());
            json.put("email", get_memberCode());
            json.put("app_name", "whiztoys");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray js = new JSONArray();
        js.put(json);
        formBuilder.add("post_data", json.toString());
        formBuilder.add("training_type",gameType);
        FormBody formBody = formBuilder.build();
        JLog.d(true, "test formBody in cheasing result: ", "formbody : "+json.toString()+ "params" + formBuilder.toString());
        newBuilder.method(POST, formBody);
        Request request = newBuilder.build();
        Call call = client.newCall(request);
        // 加入队列
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JLog.d(true, "share idea post data", "有錯誤");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.d(true, "share idea post data", "得到回覆" + response +" body"+ response.body().string());
            }
        });
    }

    /**
     * Posts a matching result. total_number and answer_number are fixed at 8, and unlike the
     * chasing payload, email and app_name are not repeated inside the JSON. difficulty comes from
     * the entry at train_list_index.
     */
    public void shareMatchingResult(String trainingType, String gameType, GameCarpetMatchResult gameResult){
        OkHttpClient client = new OkHttpClient();
        Request.Builder newBuilder = new Request.Builder().url(Record_URL);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 封装参数
        formBuilder.add("email", get_memberCode());
        formBuilder.add("app_name", "whiztoys");
        JSONObject json = new JSONObject();
        try {
            json.put("training_type", trainingType);
            json.put("game_type", gameType);
            json.put("training_time", gameResult.getTime());
            json.put("difficulty", TrainingList.get(train_list_index).get("difficulty"));
            // Both counts are constants here, not values from gameResult.
            json.put("total_number", 8);
            json.put("answer_number", 8);
            json.put("memory_time", gameResult.getMemoryTime());
            json.put("accuracy", gameResult.getAccuracy());
            json.put("all_step", gameResult.getStep());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        formBuilder.add("post_data", json.toString());
        formBuilder.add("training_type",gameType);
        FormBody formBody = formBuilder.build();
        JLog.d(true, "test formBody in match result: ", formBody.toString());
        newBuilder.method(POST, formBody);
        Request request = newBuilder.build();
        Call call = client.newCall(request);
        // 加入队列
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JLog.d(true, "share idea post data", "有錯誤");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.d(true, "share idea post data", "得到回覆" + response +" body"+ response.body().string());
            }
        });
    }
    /**
     * Matching payload with the difficulty taken from diff instead of from TrainingList.
     */
    public void shareMatchingResult(String trainingType, String gameType, GameCarpetMatchResult gameResult, int diff){
        OkHttpClient client = new OkHttpClient();
        Request.Builder newBuilder = new Request.Builder().url(Record_URL);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 封装参数
        formBuilder.add("email", get_memberCode());
        formBuilder.add("app_name", "whiztoys");
        JSONObject json = new JSONObject();
        try {
            json.put("training_type", trainingType);
            json.put("game_type", gameType);
            json.put("training_time", gameResult.getTime());
            json.put("difficulty", diff);
            json.put("total_number", 8);
            json.put("answer_number", 8);
            json.put("memory_time", gameResult.getMemoryTime());
            json.put("accuracy", gameResult.getAccuracy());
            json.put("all_step", gameResult.getStep());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        formBuilder.add("post_data", json.toString());
        formBuilder.add("training_type",gameType);
        FormBody formBody = formBuilder.build();
        JLog.d(true, "test formBody in match result: ", formBody.toString());
        newBuilder.method(POST, formBody);
        Request request = newBuilder.build();
        Call call = client.newCall(request);
        // 加入队列
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JLog.d(true, "share idea post data", "有錯誤");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.d(true, "share idea post data", "得到回覆" + response +" body"+ response.body().string());
            }
        });
    }

    /**
     * Posts a color-ladder result with both counts fixed at 1 and the forward and backward times
     * from gameResult. difficulty comes from the entry at train_list_index.
     */
    public void shareLadderResult(String trainingType, String gameType, GameCarpetLadderResult gameResult){
        OkHttpClient client = new OkHttpClient();
        Request.Builder newBuilder = new Request.Builder().url(Record_URL);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 封装参数
        formBuilder.add("email", get_memberCode());
        formBuilder.add("app_name", "whiztoys");

        JSONObject json = new JSONObject();
        try {
            json.put("training_type", trainingType);
            json.put("game_type", gameType);
            json.put("training_time", gameResult.getTime());
            // The difficulty in this payload goes under the key "difficulty", as in the overload
            // with diff.
            json.put("difficulty", TrainingList.get(train_list_index).get("difficulty"));
            json.put("total_number", 1);
            json.put("answer_number", 1);
            json.put("accuracy", gameResult.getAccuracy());
            json.put("forward_time", gameResult.getForwardTime());
            json.put("backward_time", gameResult.getBackwardTime());
            json.put("all_step", gameResult.getAllStep());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        formBuilder.add("post_data", json.toString());
        formBuilder.add("training_type",gameType);
        FormBody formBody = formBuilder.build();
        JLog.d(true, "test formBody in ladder result: ", json.toString());
        newBuilder.method(POST, formBody);
        Request request = newBuilder.build();
        Call call = client.newCall(request);
        // 加入队列
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JLog.d(true, "share idea post data", "有錯誤");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.d(true, "share idea post data", "得到回覆" + response +" body"+ response.body().string());
            }
        });
    }
    /**
     * Ladder payload with the difficulty taken from diff, so it can be used when no training entry
     * was chosen.
     */
    public void shareLadderResult(String trainingType, String gameType, GameCarpetLadderResult gameResult, int diff){
        OkHttpClient client = new OkHttpClient();
        Request.Builder newBuilder = new Request.Builder().url(Record_URL);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 封装参数
        formBuilder.add("email", get_memberCode());
        formBuilder.add("app_name", "whiztoys");

        JSONObject json = new JSONObject();
        try {
            json.put("training_type", trainingType);
            json.put("game_type", gameType);
            json.put("training_time", gameResult.getTime());
            json.put("difficulty",  diff);
            json.put("total_number", 1);
            json.put("answer_number", 1);
            json.put("accuracy", gameResult.getAccuracy());
            json.put("forward_time", gameResult.getForwardTime());
            json.put("backward_time", gameResult.getBackwardTime());
            json.put("all_step", gameResult.getAllStep());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        formBuilder.add("post_data", json.toString());
        formBuilder.add("training_type",gameType);
        FormBody formBody = formBuilder.build();
        JLog.d(true, "test formBody in match result: ", formBody.toString());
        newBuilder.method(POST, formBody);
        Request request = newBuilder.build();
        Call call = client.newCall(request);
        // 加入队列
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JLog.d(true, "share idea post data", "有錯誤");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.d(true, "share idea post data", "得到回覆" + response +" body"+ response.body().string());
            }
        });
    }

    /**
     * Posts a TUG result whose step metrics are derived from gameResult.tugAnalysis(). difficulty
     * comes from the entry at train_list_index.
     */
    public void shareTUGResult(String trainingType, String gameType, TugResult gameResult){
        OkHttpClient client = new OkHttpClient();
        Request.Builder newBuilder = new Request.Builder().url(Record_URL);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 封装参数
        formBuilder.add("email", get_memberCode());
        formBuilder.add("app_name", "whiztoys");

        JSONObject json = new JSONObject();
        // step_length is the plain sum of the left and right step lengths. It is posted as
        // step_length_avg and also used as the denominator for both ratios below.
        Float step_length = gameResult.tugAnalysis().getLeftStepLen() + gameResult.tugAnalysis().getRightStepLen();
        try {
            json.put("training_type", trainingType);
            json.put("game_type", gameType);
            json.put("training_time", gameResult.getTime());
            json.put("difficulty", TrainingList.get(train_list_index).get("difficulty"));
            json.put("total_number", 1);
            json.put("answer_number", 1);
            json.put("stand_time",gameResult.tugAnalysis().getStandTime());
            json.put("walking_time",gameResult.tugAnalysis().getWalkingTime());
            json.put("turning_time", gameResult.tugAnalysis().getTurnAroundTime());
            json.put("sitting_time",gameResult.tugAnalysis().getSitTime());
            json.put("step_length_avg", step_length);
            // The ratios are each side's share of the summed step length. For example, left 30 and
            // right 20 give step_length 50, left ratio 0.6 and right ratio 0.4. If both are 0, the
            // ratios are left out, since 0/0 is NaN and JSONObject.put would reject it.
            if (step_length != 0) {
                json.put("left_step_ratio", gameResult.tugAnalysis().getLeftStepLen() / step_length);
                json.put("right_step_ratio", gameResult.tugAnalysis().getRightStepLen() / step_length);
            }
            // Sent as returned, with no check like the two guarded values.
            json.put("step_frequency", gameResult.tugAnalysis().getStepFreq());
            // 600 is divided by the walking time, so 12 gives 50. A walking time of 0 would give
            // Infinity, which JSONObject.put rejects, so step_speed is then left out.
            if (gameResult.tugAnalysis().getWalkingTime() != 0) {
                json.put("step_speed", 600.0F / gameResult.tugAnalysis().getWalkingTime());
            }
            // all_step is the total step count from the analysis, not a count from this class.
            json.put("all_step", gameResult.tugAnalysis().getTotalStepsCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        formBuilder.add("post_data", json.toString());
        formBuilder.add("training_type",gameType);
        FormBody formBody = formBuilder.build();
        JLog.d(true, "test formBody in match result: ", formBody.toString());
        newBuilder.method(POST, formBody);
        Request request = newBuilder.build();
        Call call = client.newCall(request);
        // 加入队列
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JLog.d(true, "share idea post data", "有錯誤");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body, so the body can be read only once here.
                JLog.d(true, "share idea post data", "得到回覆" + response +" body"+ response.body().string());
            }
        });
    }
    /**
     * Same TUG derivation, including the zero guards on the ratios and step_speed, with the
     * difficulty taken from diff.
     */
    public void shareTUGResult(String trainingType, String gameType, TugResult gameResult, int diff){
        OkHttpClient client = new OkHttpClient();
        Request.Builder newBuilder = new Request.Builder().url(Record_URL);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 封装参数
        formBuilder.add("email", get_memberCode());
        formBuilder.add("app_name", "whiztoys");

        JSONObject json = new JSONObject();
        Float step_length = gameResult.tugAnalysis().getLeftStepLen() + gameResult.tugAnalysis().getRightStepLen();
        try {
            json.put("training_type", trainingType);
            json.put("game_type", gameType);
            json.put("training_time", gameResult.getTime());
            json.put("difficulty", diff);
            json.put("total_number", 1);
            json.put("answer_number", 1);
            json.put("stand_time",gameResult.tugAnalysis().getStandTime());
            json.put("walking_time",gameResult.tugAnalysis().getWalkingTime());
            json.put("turning_time", gameResult.tugAnalysis().getTurnAroundTime());
            json.put("sitting_time",gameResult.tugAnalysis().getSitTime());
            json.put("step_length_avg", step_length);
            if (step_length != 0) {
                json.put("left_step_ratio", gameResult.tugAnalysis().getLeftStepLen() / step_length);
                json.put("right_step_ratio", gameResult.tugAnalysis().getRightStepLen() / step_length);
            }
            json.put("step_frequency", gameResult.tugAnalysis().getStepFreq());
            if (gameResult.tugAnalysis().getWalkingTime() != 0) {
                json.put("step_speed", 600.0F / gameResult.tugAnalysis().getWalkingTime());
            }
            json.put("all_step", gameResult.tugAnalysis().getTotalStepsCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        formBuilder.add("post_data", json.toString());
        formBuilder.add("training_type",gameType);
        FormBody formBody = formBuilder.build();
        JLog.d(true, "test formBody in match result: ", formBody.toString());
        newBuilder.method(POST, formBody);
        Request request = newBuilder.build();
        Call call = client.newCall(request);
        // 加入队列
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JLog.d(true, "share idea post data", "有錯誤");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JLog.d(true, "share idea post data", "得到回覆" + response +" body"+ response.body().string());
            }
        });
    }

    /**
     * Raw text from the last sign-in call, or null if there was none.
     */
    public String get_information() {
        return _information;
    }

    public String get_memberID() {
        return _memberID;
    }

    public String get_name() {
        return _name;
    }

    public String get_account() {
        return _account;
    }

    /**
     * An empty string until a sign-in call or checkPrefsInformation sets it.
     */
    public String get_memberCode() {
        return _memberCode;
    }

    /**
     * Reflects the last getNextGameFragment call, or false right after a sign-in call.
     */
    public Boolean getAllTrainingDone() {
        return AllTrainingDone;
    }

    /**
     * Returns a resource id, or null for keys with no name. Unboxing that null into an int throws.
     */
    public Integer getGameTypeToStringMap(String gameType) {
        return gameTypeToStringMap.get(gameType);
    }

    public void set_isTrainingProgress(Boolean isTrainingProgress) {
        _isTrainingProgress = isTrainingProgress;
        JLog.d(true, "SignInDalriTo ", "isTrainingProgress: " + _isTrainingProgress);
    }

    public Boolean get_isTrainingProgress() {
        return _isTrainingProgress;
    }

    /**
     * Returns the live list, not a copy. Changes made by callers are what getNextGameFragment and
     * the share* overloads see.
     */
    public List<HashMap<String, String>> getTrainingList() {
        return TrainingList;
    }

    /**
     * Replaces the list reference, but train_list_index keeps its old value and may not fit the
     * new list. A later set_AI_information clears whichever list was set here.
     */
    public void setTrainingList(List<HashMap<String, String>> trainingList) {
        TrainingList = trainingList;
    }

    /**
     * The map is appended as given. getNextGameFragment expects it to hold gameType, difficulty
     * and isFinished.
     */
    public void addTraining(HashMap<String, String> training) {
        TrainingList.add(training);
    }

    /**
     * Returns the same daily-lesson instance that init stored, on every call.
     */
    public Fragment backToMenuFragment() {
        return fragmentMap.get(GameCarpetDalriToDailyLessonFragment.class.getSimpleName());
    }

    /**
     * Picks the first entry whose isFinished is "0" and that has a fragment in fragmentMap,
     * configures that fragment for the entry's difficulty and returns it. The else branch fires
     * only when the last entry is finished, so AllTrainingDone becomes true only if no earlier
     * entry was playable. An empty list, or a last entry that is unfinished but has no fragment,
     * falls through and returns the daily-lesson fragment as well.
     */
    public Fragment getNextGameFragment() {
        // This placeholder is not returned: every exit gives either a fragmentMap hit or the daily
        // lesson. For example, with [isFinished "1", isFinished "0" with an unknown gameType],
        // index 0 is skipped and index 1 sets train_list_index to 1 but finds no fragment. The
        // loop ends, AllTrainingDone becomes true and the daily lesson is returned.
        Fragment fragment=new Fragment();
        //TODO 遍歷TrainingList ，找出是否有沒有完成的遊戲
        for (int i = 0; i < TrainingList.size(); ++i) {
            // Only the exact string "0" counts as unfinished; any other value is treated as done.
            if (TrainingList.get(i).get("isFinished").equals("0")) {
                // Set before the fragment lookup, so an unfinished entry with no fragment still
                // moves the index even though the loop goes on.
                train_list_index = i;
                //TODO 找到未被遊玩的遊戲，從fragmentMap中撈出指定的Fragment
                fragment= fragmentMap.get(TrainingList.get(i).get("gameType"));

                // Null when no fragment is registered for this gameType, in which case the loop
                // continues with the next entry.
                if(fragment != null){

                    // 以下依難度等級設定遊戲參數
                    //TODO 針對遊戲，在此自行做額外處理
                    if (TrainingList.get(i).get("gameType").equals("chasing_single") ) {
                        JLog.d(true, "SignInDalriTo ", "gameType: equal chasing_single");

                        // Integer.parseInt throws NumberFormatException on a non-numeric
                        // difficulty, and nothing here catches it. A number outside 1 to 5 matches
                        // no case, so the reused fragment keeps its earlier settings.
                        int diff = Integer.parseInt(TrainingList.get(i).get("difficulty"));
                        switch (diff) {
                            // Difficulty 1 sets only the two 30-second times and no show duration,
                            // so the fragment keeps whatever show duration an earlier pick gave
                            // it.
                            case 1 :
                                JLog.d(true, "SignInDalriTo ", "difficulty: equal 1");
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setGameTime(30L);
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setClockCount(30L);
                                break;
                            case 2 :
                                JLog.d(true, "SignInDalriTo ", "difficulty: equal 2");
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setGameTime(45L);
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setClockCount(45L);
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setShowDuration(3);
                                break;
                            case 3 :
                                JLog.d(true, "SignInDalriTo ", "difficulty: equal 3");
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setGameTime(60L);
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setClockCount(60L);
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setShowDuration(3);
                                break;
                            // For example, difficulty "4" gives game time 60, clock 60 and show
                            // duration 2.
                            case 4 :
                                JLog.d(true, "SignInDalriTo ", "difficulty: equal 4");
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setGameTime(60L);
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setClockCount(60L);
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setShowDuration(2);
                                break;
                            case 5:
                                JLog.d(true, "SignInDalriTo ", "difficulty: equal 5");
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setGameTime(60L);
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setClockCount(60L);
                                ((GameCarpetChasingCockroachFragmentNew) fragment).setShowDuration(1);
                                break;
                        }
                    }
                    else if (TrainingList.get(i).get("gameType").equals("chasing_congnitive") ) {
                        JLog.d(true, "SignInDalriTo ", "gameType: equal chasing_congnitive");

                        // Same difficulty table as for chasing_single: 30, then 45, then 60
                        // seconds, with show durations 3, 3, 2 and 1 from level 2 up.
                        int diff = Integer.parseInt(TrainingList.get(i).get("difficulty"));
                        switch (diff) {
                            case 1 :
                                JLog.d(true, "SignInDalriTo ", "difficulty: equal 1");
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setGameTime(30L);
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setClockCount(30L);
                                break;
                            case 2 :
                                JLog.d(true, "SignInDalriTo ", "difficulty: equal 2");
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setGameTime(45L);
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setClockCount(45L);
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setShowDuration(3);
                                break;
                            case 3 :
                                JLog.d(true, "SignInDalriTo ", "difficulty: equal 3");
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setGameTime(60L);
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setClockCount(60L);
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setShowDuration(3);
                                break;
                            case 4 :
                                JLog.d(true, "SignInDalriTo ", "difficulty: equal 4");
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setGameTime(60L);
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setClockCount(60L);
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setShowDuration(2);
                                break;
                            case 5:
                                JLog.d(true, "SignInDalriTo ", "difficulty: equal 5");
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setGameTime(60L);
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setClockCount(60L);
                                ((GameCarpetChasingTwoKindSelectionFragment) fragment).setShowDuration(1);
                                break;
                        }
                    }
                    else if (TrainingList.get(i).get("gameType").equals("colorladder_mode01")) {
                        JLog.d(true, "SignInDalriTo ", "gameType: equal colorladder_mode01");
                        ((GameCarpetLadderFragment) fragment).setGameLevel(0);
                    }
                    else if (TrainingList.get(i).get("gameType").equals("colorladder_mode02")) {
                        JLog.d(true, "SignInDalriTo ", "gameType: equal colorladder_mode02");
                        ((GameCarpetLadderFragment) fragment).setGameLevel(1);

                    }
                    else if (TrainingList.get(i).get("gameType").equals("colorladder_mode03")) {
                        JLog.d(true, "SignInDalriTo ", "gameType: equal colorladder_mode03");
                        ((GameCarpetLadderFragment) fragment).setGameLevel(2);
                    }

                    // A playable unfinished entry was found, so the list is not done.
                    AllTrainingDone = false;
                   return fragment;
                }

            }
            else {
                // A finished entry returns early only when it is the last one. Earlier finished
                // entries are just skipped.
                if (i == (TrainingList.size() - 1)) {
                    JLog.d(true, "SignInDalriTo ", "全部都沒有1的時候， 返回訓練單，可以跳出dialog 去跳下一個遊戲");
                    AllTrainingDone = true;
                    return fragmentMap.get(GameCarpetDalriToDailyLessonFragment.class.getSimpleName());
                }
            }
        }
        // No playable unfinished entry is left, so the daily lesson is shown.
        AllTrainingDone = true;
        return fragmentMap.get(GameCarpetDalriToDailyLessonFragment.class.getSimpleName());
    }
}
