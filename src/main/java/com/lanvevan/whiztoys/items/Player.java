/*
 * Player is a player record that ObjectBox stores locally by id and the DynamoDB mapper stores in
 * a table keyed by userId plus name, and that Android can pass between components as a Parcelable.
 * The name is held both here and in BasePlayer, so the constructors and setName update both
 * copies. Gender is kept as an int that is read as an index into the Gender enum. Two players
 * count as equal when their names match ignoring case, and hashCode folds case the same way so
 * hashing agrees with equals.
 */
package com.lanvevan.whiztoys.items;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIgnore;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

@Entity
@DynamoDBTable(tableName = "WhizToys_Player")
public class Player extends BasePlayer implements Parcelable {

    /**
     * Declaration order matters: getGenderType indexes values() by the stored int and
     * setGenderType stores ordinal(), so FEMALE is 0 and MALE is 1, and reordering the constants
     * changes the meaning of stored data.
     */
    public enum Gender {
        FEMALE("女"),
        MALE("男");

        private String nameCN;
        Gender(String nameCN) {
            this.nameCN = nameCN;
        }
        public String getNameCN() {
            return nameCN;
        }
    }

    public static Player createGuest() {
        // Gender 0 resolves to FEMALE through getGenderType; id 0 lets ObjectBox assign a fresh id
        // on the first put, which PlayerCursor writes back.
        return new Player(0, "", "Guest", 0, 2016, 4);
    }

    /*
     *      DB Instances
     */
    // ObjectBox
    @Id private long id;
    // DynamoDB
    private String userId;
    private String name;
    private int gender;
    private int birthdayYear;
    private int birthdayMonth;

    /*
     *      Initializing Methods
     */
    public Player() {
        super("");
        id = 0;
        userId = "";
        name = "";
        // The int fields start at -1 rather than at a real gender index or year.
        gender = -1;
        birthdayYear = -1;
        birthdayMonth = -1;
    }

    public Player(long id, String userId, String name, int gender, int birthdayYear, int birthdayMonth) {
        super(name);
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.gender = gender;
        this.birthdayYear = birthdayYear;
        this.birthdayMonth = birthdayMonth;
    }

    private static final ClassLoader CL = Player.class.getClassLoader();
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later value. The casts unbox Long and Integer, and writeToParcel always
     * writes primitives, so those values are present.
     */
    private Player(Parcel in) {
        super("");
        id = (Long) in.readValue(CL);
        userId = (String) in.readValue(CL);
        name = (String) in.readValue(CL);
        // setName also updates BasePlayer, whose copy super("") left empty; the null check
        // respects setName's @NonNull parameter.
        if (name != null)
            setName(name);
        gender = (Integer) in.readValue(CL);
        birthdayYear = (Integer) in.readValue(CL);
        birthdayMonth = (Integer) in.readValue(CL);
    }

    /*
     *      Parcelable
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(userId);
        dest.writeValue(name);
        dest.writeValue(gender);
        dest.writeValue(birthdayYear);
        dest.writeValue(birthdayMonth);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) { return new Player(in); }

        @Override
        public Player[] newArray(int size) { return new Player[size]; }
    };

    /*
     *      Getters and Setters
     */
    @DynamoDBIgnore
    public long getId() {
        return id;
    }
    public void setId(long id) { this.id = id; }

    /**
     * userId is the DynamoDB hash key and name the range key, so one user's players are told apart
     * by name.
     */
    @DynamoDBHashKey(attributeName = "userId")
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    @Override
    @DynamoDBRangeKey(attributeName = "name")
    @NonNull
    public String getName() { return name; }
    @Override
    public void setName(@NonNull String name) {
        // Keeps BasePlayer's copy of the name in step with this field.
        super.setName(name);
        this.name = name;
    }

    @DynamoDBAttribute(attributeName = "gender")
    public int getGender() { return gender; }
    @DynamoDBIgnore
    public Gender getGenderType() {
        return Gender.values()[gender];
    }
    public void setGender(int gender) { this.gender = gender; }
    public void setGenderType(Gender gender) {
        this.gender = gender.ordinal();
    }

    @DynamoDBAttribute(attributeName = "birthdayYear")
    public int getBirthdayYear() { return birthdayYear; }
    public void setBirthdayYear(int birthdayYear) { this.birthdayYear = birthdayYear; }

    @DynamoDBAttribute(attributeName = "birthdayMonth")
    public int getBirthdayMonth() { return birthdayMonth; }
    public void setBirthdayMonth(int birthdayMonth) { this.birthdayMonth = birthdayMonth; }

    @DynamoDBIgnore
    public int getAge() {
        // Subtracts years only and ignores birthdayMonth, so a player born in the last month of
        // the previous year counts as age 1 for the whole current year.
        GregorianCalendar now = new GregorianCalendar();
        int thisYear = now.get(Calendar.YEAR);
        return thisYear - birthdayYear;
    }

    /*
     *      Utilized Methods
     */
    @Override
    public String toString() {
        // Gender is shown by its Chinese label, taken through getGenderType.
        return String.format(Locale.getDefault(),
                "id: %dl, userId: %s, name: %s, gender: %s, birth: %d/%d",
                id, userId, name, getGenderType().getNameCN(), birthdayYear, birthdayMonth);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only names, case-insensitively, so players with different ids or userIds but
        // names "Tom" and "tom" are equal.
        if (obj == null)
            return false;
        if (!(obj instanceof Player))
            return false;
        Player p = (Player) obj;
        return p.getName().equalsIgnoreCase(name);
    }

    @Override
    public int hashCode() {
        // Folds case the way equalsIgnoreCase compares characters, so equal players hash alike.
        if (name == null)
            return 0;
        int h = 0;
        for (int i = 0; i < name.length(); i++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
        return h;
    }

}
