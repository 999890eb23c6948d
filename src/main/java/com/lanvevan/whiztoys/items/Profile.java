/*
 * Builds the signed-in user's name, email, id and picture URL once, at construction, from
 * whichever sign-in method Prefs has saved. For user pool, Facebook and Google sign-ins, the
 * values come from claims in the ID token of the session that CognitoHelper holds. For DalriTo
 * they come from the SignInDalriTo singleton. If any step throws, all four fields fall back to
 * guest values. The result can travel between Android components as a Parcelable and has no
 * setters, so it is read only through its getters afterwards.
 */
package com.lanvevan.whiztoys.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazonaws.mobileconnectors.cognitoauth.util.JWTParser;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.aws.CognitoHelper;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.utils.Prefs;

import java.util.Locale;

import org.json.JSONObject;

/**
* 登入使用者基本資料
*/

public class Profile implements Parcelable {

    private static final String TAG = Profile.class.getSimpleName();
    private static final boolean DEBUG = false;

    private String name;
    private String email;
    private String id;
    private String pictureUrl;

    /**
     * All the work happens here, so creating a Profile needs a Context and a finished sign-in;
     * exceptions from the lookups are caught inside getUserProfile rather than reaching the
     * caller.
     */
    public Profile(Context context) {
        getUserProfile(context);
    }

    /**
     * Fills all four fields for the saved sign-in method. User pool, Facebook and Google read
     * claims from the ID token payload; DalriTo reads from SignInDalriTo.
     */
    private void getUserProfile(Context context) {
        try {
            CognitoHelper helper = CognitoHelper.getInstance(context);
            String payloadJson = null;
            // payloadJson stays null unless one of the three token branches runs; the DalriTo
            // branch here only logs.
            Prefs.SignInMethod.Method signMethod = Prefs.SignInMethod.getSignInMethod(context);
            if(signMethod == Prefs.SignInMethod.Method.UserPool){

                // The ID token payload is decoded to JSON text and kept; the access token payload
                // below is only logged.
                payloadJson = JWTParser.getPayload(helper.getUserSession().getIdToken().getJWTToken()).toString();
                JLog.d(DEBUG, TAG, JWTParser.getPayload(helper.getUserSession().getIdToken().getJWTToken()).toString());
                JLog.d(DEBUG, TAG,JWTParser.getPayload(helper.getUserSession().getAccessToken().getJWTToken()).toString());
            }else if(signMethod == Prefs.SignInMethod.Method.Facebook){

                payloadJson = JWTParser.getPayload(helper.getFacebook().getUserSession().getIdToken().getJWTToken()).toString();
                JLog.d(DEBUG, TAG,JWTParser.getPayload(helper.getFacebook().getUserSession().getIdToken().getJWTToken()).toString());
                JLog.d(DEBUG, TAG,JWTParser.getPayload(helper.getFacebook().getUserSession().getAccessToken().getJWTToken()).toString());
            }else if(signMethod == Prefs.SignInMethod.Method.Google){

                payloadJson = JWTParser.getPayload(helper.getGoogle().getUserSession().getIdToken().getJWTToken()).toString();
                JLog.d(DEBUG, TAG,JWTParser.getPayload(helper.getGoogle().getUserSession().getIdToken().getJWTToken()).toString());
                JLog.d(DEBUG, TAG,JWTParser.getPayload(helper.getGoogle().getUserSession().getAccessToken().getJWTToken()).toString());
            }else if(signMethod == Prefs.SignInMethod.Method.DalriTo){
                SignInDalriTo signInDalriTo = SignInDalriTo.get_instance();
                JLog.d(DEBUG, TAG,"測試ideaBus資料顯示" + signInDalriTo.get_information());

            }
            //取出使用者資料
            JSONObject jsonObject = new JSONObject();
            // DalriTo has no token here, so jsonObject stays empty and pictureUrl ends up empty
            // below.
            if(signMethod == Prefs.SignInMethod.Method.DalriTo){
                JLog.d(DEBUG,TAG,"使用SignInIdeaBus的name,email,id");
                SignInDalriTo signInDalriTo = SignInDalriTo.get_instance();
                name = signInDalriTo.get_name();
                email = signInDalriTo.get_account();
                id = signInDalriTo.get_memberCode();
            }else{
                // For any method other than DalriTo, the token payload must contain name, email
                // and cognito:username, since getString throws on a missing key and sends control
                // to the catch block.
                jsonObject = new JSONObject(payloadJson);
                name = jsonObject.getString("name");
                email = jsonObject.getString("email");
                id = jsonObject.getString("cognito:username");
            }
            //依登入方式設定頭像網址
            if(signMethod == Prefs.SignInMethod.Method.Facebook){
                // The Facebook user id is the userId of the first entry in the identities claim;
                // for example, an id of 12345 is placed into the Graph picture address for that id
                // with type=large.
                String fbUserId = jsonObject.getJSONArray("identities").getJSONObject(0).getString("userId");
                pictureUrl =String.format(Locale.getDefault(),
                        "https://graph.facebook.com/%s/picture?type=large",fbUserId);
            } else if(signMethod == Prefs.SignInMethod.Method.Google){
                // sz=500 is appended to the Google picture claim as a query string; for example, a
                // claim ending in photo.jpg becomes photo.jpg?sz=500.
                pictureUrl = String.format(Locale.getDefault(),
                        "%s?sz=500", jsonObject.getString("picture"));
            } else{
                pictureUrl = "";
            }
            JLog.d(DEBUG, TAG,"cognito user photo url: " + pictureUrl);
        }catch (Exception e){
            // Overwrites all four fields, including any already set before the failure, so a
            // half-filled profile never survives.
            name = "GUEST";
            email = "";
            id = "";
            pictureUrl = "";
            e.printStackTrace();
        }
    }

    private static final ClassLoader CL = Profile.class.getClassLoader();
    /**
     * Reads email, name, id and pictureUrl in the same order writeToParcel writes them, which is
     * not the field declaration order; both methods must change together.
     */
    private Profile(Parcel in) {
        email = (String) in.readValue(CL);
        name = (String) in.readValue(CL);
        id = (String) in.readValue(CL);
        pictureUrl = (String) in.readValue(CL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(email);
        dest.writeValue(name);
        dest.writeValue(id);
        dest.writeValue(pictureUrl);
    }

    public static final Parcelable.Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

}
