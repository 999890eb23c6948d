/*
 * Copies players between the local ObjectBox store and a DynamoDB table, each action on its own
 * AWSThread. putItem adds one new player to both stores. getItem brings the local store in line
 * with the rows the current Cognito user owns in DynamoDB. Both threads report through
 * ResultCallback on the main thread via the shared handler. After interrupt() a thread stops
 * reporting, but store writes already under way still happen. Each factory starts the thread
 * before returning it, so the returned object is mainly for calling interrupt.
 */
package com.lanvevan.whiztoys.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.PaginatedQueryList;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.application.ObjectBoxClient;
import com.lanvevan.whiztoys.aws.AWSThread;
import com.lanvevan.whiztoys.items.Player;
import com.lanvevan.whiztoys.items.Player_;
import com.orhanobut.logger.Logger;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerSync {

	public enum Action {
		PUT_ITEM,
		DELETE_ITEM,
		GET_ITEM
	}

	/**
	 * NO_INTERNET comes from the thread's connectivity flag, ITEM_EXIST_ALREADY from putItem
	 * finding the name locally, and UNKNOWN from any caught exception.
	 */
	public enum Reason {
		UNKNOWN,
		NO_INTERNET,
		ITEM_EXIST_ALREADY
	}

	/** TAG. */
	private static final String TAG = PlayerSync.class.getSimpleName();

	/** Debug. */
	private static final boolean DEBUG = true;

	/**
	 * Bound to the main looper, so every callback runs on the UI thread whatever thread reported
	 * it.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	public interface ResultCallback {
		void onSuccess(Action action);
		void onFailure(Action action, Reason reason);
	}

	public static PutItem putItem(Context context, Player player, ResultCallback callback) {
		PutItem thread = new PutItem(context, player, callback);
		thread.start();
		return thread;
	}

	public static GetItem getItem(Context context, ResultCallback callback) {
		GetItem thread = new GetItem(context, callback);
		thread.start();
		return thread;
	}

	static void reportSuccess(final ResultCallback callback, final Action action) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The null check happens at delivery, so a null callback simply drops the result.
				if (callback != null) {
					callback.onSuccess(action);
				}
			}
		});
	}

	static void reportFailure(final ResultCallback callback, final Action action, final Reason reason) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onFailure(action, reason);
				}
			}
		});
	}

	/***********************************************************************
	 * Action.PUT_ITEM
	 ***********************************************************************/
	public static class PutItem extends AWSThread {

		private AtomicBoolean isInterrupted;

		private Context context;
		private ResultCallback callback;

		private Player player;

		private PutItem(Context context, Player player, ResultCallback callback) {
			super(context);
			isInterrupted = new AtomicBoolean(true);
			// Keeps the application context rather than the caller's, so the thread does not hold
			// on to an activity.
			this.context = context.getApplicationContext();
			this.player = player;
			this.callback = callback;
		}

		@Override
		public synchronized void start() {
			// The flag is cleared before the thread starts, so run never sees the initial true.
			// interrupt sets it after Thread.interrupt, and from then on every report in run is
			// skipped.
			isInterrupted.set(false);
			super.start();
		}

		@Override
		public void interrupt() {
			super.interrupt();
			isInterrupted.set(true);
		}

		@Override
		public void run() {
			// super.run comes first. cognitoUsername, cognitoProviderClient and
			// isInternetAvailable, read below, belong to AWSThread.
			super.run();
			try {
				// A null player ends the thread with no callback at all, neither success nor
				// failure.
				if (player == null) {
					return;
				}
				player.setUserId(cognitoUsername);
				AmazonDynamoDBClient dynamoDBClient = new AmazonDynamoDBClient(cognitoProviderClient.getCognitoProvider());
				dynamoDBClient.setRegion(Region.getRegion(Regions.US_WEST_2));
				dynamoDBClient.setEndpoint(context.getString(R.string.dynamodb_endpoint));
				DynamoDBMapper dynamoDBMapper = DynamoDBMapper.builder().dynamoDBClient(dynamoDBClient).build();

				Box<Player> playerBox = ObjectBoxClient.getInstance(context).getBoxStore().boxFor(Player.class);
				// Duplicates are judged by exact name in the local store only. For example, if
				// "Tom" is already stored, a second "Tom" is refused before DynamoDB is touched.
				boolean duplicatedName = playerBox.query().equal(Player_.name, player.getName()).build().count() > 0;
				if (duplicatedName) {
					if (!isInterrupted.get()) {
						reportFailure(callback, Action.PUT_ITEM, Reason.ITEM_EXIST_ALREADY);
					}
					return;
				}

				// Id 0 makes ObjectBox assign a fresh id on put, so the player is stored as a new
				// row even if it arrived with an id.
				player.setId(0L);

				JLog.d(DEBUG, TAG, "player: " + player.toString());

				// The remote save runs before the local put. If save throws, nothing is stored
				// locally and UNKNOWN is reported. Without internet, neither store changes.
				if (isInternetAvailable) {
					dynamoDBMapper.save(player);
					playerBox.put(player);
					if (!isInterrupted.get()) {
						reportSuccess(callback, Action.PUT_ITEM);
					}
				} else {
					if (!isInterrupted.get()) {
						reportFailure(callback, Action.PUT_ITEM, Reason.NO_INTERNET);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (!isInterrupted.get()) {
					reportFailure(callback, Action.PUT_ITEM, Reason.UNKNOWN);
				}
			}
		}
	}

	/***********************************************************************
	 * Action.GET_ITEM
	 ***********************************************************************/
	public static class GetItem extends AWSThread {

		private AtomicBoolean isInterrupted;

		private Context context;
		private ResultCallback callback;

		private List<Player> oldList;
		private List<Player> list;

		private GetItem(Context context, ResultCallback callback) {
			super(context.getApplicationContext());
			isInterrupted = new AtomicBoolean(true);
			this.context = context.getApplicationContext();
			this.callback = callback;
		}

		@Override
		public synchronized void start() {
			isInterrupted.set(false);
			super.start();
		}

		@Override
		public void interrupt() {
			super.interrupt();
			isInterrupted.set(true);
		}

		@Override
		public void run() {
			super.run();
			try {
				// Checked before any client is built, so an offline call reports NO_INTERNET
				// without touching either store.
				if (!isInternetAvailable) {
					if (!isInterrupted.get()) {
						JLog.d(DEBUG, TAG, String.format(Locale.getDefault(), "[%s] no internet", GetItem.class.getSimpleName()));
						reportFailure(callback, Action.GET_ITEM, Reason.NO_INTERNET);
					}
					return;
				}

				AmazonDynamoDBClient dynamoDBClient = new AmazonDynamoDBClient(cognitoProviderClient.getCognitoProvider());
				dynamoDBClient.setRegion(Region.getRegion(Regions.US_WEST_2));
				dynamoDBClient.setEndpoint(context.getString(R.string.dynamodb_endpoint));
				DynamoDBMapper dynamoDBMapper = DynamoDBMapper.builder().dynamoDBClient(dynamoDBClient).build();

				Player key = new Player();
				key.setUserId(cognitoUsername);
				// The user id is the hash key, so only this user's rows come back. They arrive in
				// ascending range-key order, using eventually consistent reads.
				DynamoDBQueryExpression<Player> dynamoDBQueryExpression = new DynamoDBQueryExpression<Player>()
				.withHashKeyValues(key)
				.withScanIndexForward(true)
				.withConsistentRead(false);
				PaginatedQueryList<Player> items = dynamoDBMapper.query(Player.class, dynamoDBQueryExpression);
				list = new ArrayList<>();
				// addAll walks the paginated result and loads every page, so list holds the full
				// remote set before the local store changes.
				list.addAll(items);

				Box<Player> playerBox = ObjectBoxClient.getInstance(context).getBoxStore().boxFor(Player.class);
				oldList = playerBox.getAll();

				// Stale local rows are deleted first, then the remote rows are written, so the
				// second step can reuse ids of the rows that remain.
				deleteOldPlayers(playerBox);
				updateNewPlayers(playerBox);

				if (!isInterrupted.get()) {
					JLog.d(DEBUG, TAG, String.format(Locale.getDefault(), "[%s] success", GetItem.class.getSimpleName()));
					if (DEBUG) {
						Logger.t(TAG).d(Arrays.toString(list.toArray()));
					}
					reportSuccess(callback, Action.GET_ITEM);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (!isInterrupted.get()) {
					JLog.d(DEBUG, TAG, String.format(Locale.getDefault(), "[%s] unknown", GetItem.class.getSimpleName()));
					reportFailure(callback, Action.GET_ITEM, Reason.UNKNOWN);
				}
			}
		}

		private void deleteOldPlayers(Box<Player> playerBox) {
			List<Player> tempList = new ArrayList<>(oldList);
			// removeAll matches with Player.equals. Whatever is left in tempList is a local player
			// with no equal remote one.
			tempList.removeAll(list);
			for (Player player : tempList) {
				// Removes every local row with that name, not only the instance in tempList.
				playerBox.query().equal(Player_.name, player.getName()).build().remove();
			}
		}

		private void updateNewPlayers(Box<Player> playerBox) {
			for (Player player : list) {
				Query<Player> query = playerBox.query().equal(Player_.name, player.getName()).build();
				// A local row with the same name lends its id, so put overwrites it. With no
				// match, id 0 makes put insert. Example: local {Ann, Bob} and remote {Bob, Cid},
				// with Player.equals matching the two Bobs: Ann is deleted, Bob overwrites its
				// row, and Cid is inserted.
				Player p = query.findFirst();
				// The query is closed right after findFirst, since only the first match is needed.
				query.close();
				if (p != null) {
					player.setId(p.getId());
				} else {
					player.setId(0L);
				}
				playerBox.put(player);
				Logger.t(TAG).d("put player: " + player.toString());
			}
		}
	}
}
