/*
 * Lets the player pick one image to chase and one to avoid from two three-column grids, then hands
 * the picks to GameCarpetChasingTwoKindFragment. Layout listeners build each grid's adapter once
 * its recycler has a width. Each adapter reports picks through an ImageSelectedListener whose mode
 * decides which set of fields it fills. The shared pick fields use -1 for no pick, and Next stays
 * unclickable until both the chasing and not-chasing images are set. The timing values set from
 * outside are only stored here and passed on when Next is pressed.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JFragment;

public class GameCarpetChasingTwoKindSelectionFragment extends JFragment {
    private final static String TAG = GameCarpetChasingTwoKindSelectionFragment.class.getSimpleName();

    /**
     * Each array here pairs with the ones below by index: a grid position pos picks the punched
     * image and sound at the same index, so each related array must keep the same order and
     * length. For example, position 3 in the chasing grid pairs with the last entry of
     * IMG_CHASING_PUNCHED and of SOUND_CHASING_PUNCHED.
     */
    private final static Integer[] IMG_CHASING = new Integer[]{
            R.mipmap.img_game_chasing_cockroach,
            R.mipmap.img_game_chasing_fly,
            R.mipmap.img_game_chasing_thief,
            R.drawable.img_game_chasing_red_envelope
    };
    private final static Integer[] IMG_CHASING_PUNCHED = new Integer[]{
            R.mipmap.img_game_chasing_cockroach_punched,
            R.drawable.img_game_chasing_fly_punched,
            R.mipmap.img_game_chasing_thief_punched,
            R.mipmap.img_game_chasing_red_envelope_punched
    };
    private final static Integer[] SOUND_CHASING_PUNCHED = new Integer[]{
            R.raw.game_cockroach_punched,
            R.raw.game_cockroach_punched,
            R.raw.game_cockroach_punched,
            R.raw.game_chasing_red_envelope
    };
    private final static Integer[] IMG_NOT_CHASING = new Integer[]{
            R.mipmap.img_game_chasing_not_butterfly,
            R.mipmap.img_game_chasing_not_grenade,
            R.drawable.img_game_chasing_not_poison,
            R.mipmap.img_game_chasing_not_police_officer
    };
    private final static Integer[] SOUND_NOT_CHASING_PUNCHED = new Integer[]{
            R.raw.game_chasing_wrong_general,
            R.raw.game_chasing_wrong_grenade,
            R.raw.game_chasing_wrong_general,
            R.raw.game_chasing_wrong_general
    };

    Unbinder unbinder;
    private GameCarpetActivity activity;

    @BindView(R.id.gcChasingTwo_iv_tabBack)
    ImageView tab_iv_back;
    @BindView(R.id.gcChasingTwo_tv_tabBack)
    TextView tab_tv_back;
    @BindView(R.id.gcChasingTwo_cstLayout_tabBack)
    ConstraintLayout tab_cstLayout_back;
    @BindView(R.id.gcChasingTwo_iv_tabNext)
    ImageView tab_iv_next;
    @BindView(R.id.gcChasingTwo_tv_tabNext)
    TextView tab_tv_next;
    @BindView(R.id.gcChasingTwo_cstLayout_tabNext)
    ConstraintLayout tab_cstLayout_next;

    @BindView(R.id.gcChasingTwo_tv_title)
    TextView tv_title;
    @BindView(R.id.gcChasingTwo_tv_good)
    TextView tv_good;
    @BindView(R.id.gcChasingTwo_recycler_good)
    RecyclerView recycler_good;
    @BindView(R.id.gcChasingTwo_tv_bad)
    TextView tv_bad;
    @BindView(R.id.gcChasingTwo_recycler_bad)
    RecyclerView recycler_bad;

    private GameCarpetChasingTwoImagesRecyclerAdapter adapter;
    private GameCarpetChasingTwoImagesRecyclerAdapter notAdapter;

    /**
     * -1 marks an empty pick; onViewClicked copies these values to the next fragment as they
     * stand.
     */
    private int chasingImg = -1;
    private int chasingPunchedImg = -1;
    private int notChasingImg = -1;
    private int chasingPunchedSound = -1;
    private int notChasingPunchedSound = -1;
    /**
     * Defaults that only the setters below overwrite; they are forwarded unchanged when Next is
     * pressed.
     */
    private long gameTime = 30;
    private long clockCount = 30;
    private int showDuration = 2147483;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public boolean setDebug() {
        return false;
    }

    @Override
    public int setLayout() {
        return R.layout.view_game_carpet_chasing_two_kind_selection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GameCarpetActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound to jView before initViews reads them, and the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, jView);

        initViews();

        return jView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; a second unbind throws, so it must pair with
        // exactly one bind.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only stored here; it reaches GameCarpetChasingTwoKindFragment when Next is pressed, so it
     * must be called before that.
     */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setClockCount(long clockCount) {
        this.clockCount = clockCount;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    /**
     * Clickable false is what actually blocks Next; the tint only shows the state, #606060 when
     * enabled and #bbbbbb when disabled.
     */
    private void setNextEnable(boolean isEnable) {
        if (isEnable) {
            tab_cstLayout_next.setClickable(true);
            tab_tv_next.setTextColor(Color.parseColor("#606060"));
            tab_iv_next.setColorFilter(Color.parseColor("#606060"));
        } else {
            tab_cstLayout_next.setClickable(false);
            tab_tv_next.setTextColor(Color.parseColor("#bbbbbb"));
            tab_iv_next.setColorFilter(Color.parseColor("#bbbbbb"));
        }
    }

    private GridLayoutManager getRecyclerManager() {
        // Three columns, matching the width / 3 cell size each adapter is given in initViews.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        return gridLayoutManager;
    }

    private void initViews() {
        // Starts disabled because every pick field begins at -1.
        setNextEnable(false);

        // Adapters are created once the recyclers are laid out, so each cell can take a third of the width
        recycler_good.setLayoutManager(getRecyclerManager());
        recycler_good.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the adapter is built only on the first layout pass, not again
                // on every relayout.
                recycler_good.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // This grid shows IMG_NOT_CHASING and reports with mode 0; a 900 px wide recycler,
                // for example, gives 300 px cells.
                recycler_good.setAdapter(notAdapter = new GameCarpetChasingTwoImagesRecyclerAdapter(getActivity(), IMG_NOT_CHASING, recycler_good.getWidth() / 3));
                notAdapter.setOnImageSelectedListener(new ImageSelectedListener(0));
            }
        });

        recycler_bad.setLayoutManager(getRecyclerManager());
        recycler_bad.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recycler_bad.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // This grid shows IMG_CHASING and reports with mode 1, which also fills the
                // punched image.
                recycler_bad.setAdapter(adapter = new GameCarpetChasingTwoImagesRecyclerAdapter(getActivity(), IMG_CHASING, recycler_bad.getWidth() / 3));
                adapter.setOnImageSelectedListener(new ImageSelectedListener(1));
            }
        });
    }

    /**
     * One instance serves each grid. Mode 0 fills the not-chasing fields, and any other value
     * fills the chasing fields.
     */
    private class ImageSelectedListener implements GameCarpetChasingTwoImagesRecyclerAdapter.OnImageSelectedListener {
        private int mode;

        ImageSelectedListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onImageSelected(int pos, int res) {
            if (mode == 0) {
                notChasingImg = res;
                notChasingPunchedSound = SOUND_NOT_CHASING_PUNCHED[pos];
            } else {
                chasingImg = res;
                chasingPunchedImg = IMG_CHASING_PUNCHED[pos];
                chasingPunchedSound = SOUND_CHASING_PUNCHED[pos];
            }
            setNextEnable(chasingImg != -1 && notChasingImg != -1);
        }

        @Override
        public void onImageCancel(int pos) {
            if (mode == 0) {
                notChasingImg = -1;
                notChasingPunchedSound = -1;
            } else {
                chasingImg = -1;
                chasingPunchedImg = -1;
                chasingPunchedSound = -1;
            }
            setNextEnable(false);
        }
    }

    @OnClick({R.id.gcChasingTwo_cstLayout_tabBack, R.id.gcChasingTwo_cstLayout_tabNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gcChasingTwo_cstLayout_tabBack:
                activity.finish();
                break;
            case R.id.gcChasingTwo_cstLayout_tabNext:
                // Values are copied onto the instance that getFragment returns after the
                // transaction call. The picks are not checked here because Next is only clickable
                // while both images are set.
                activity.fragments.transaction(GameCarpetChasingTwoKindFragment.class);
                GameCarpetChasingTwoKindFragment kindFragment = (GameCarpetChasingTwoKindFragment) activity.fragments.getFragment(GameCarpetChasingTwoKindFragment.class);
                kindFragment.img_chasing = chasingImg;
                kindFragment.img_chasing_punched = chasingPunchedImg;
                kindFragment.img_not_chasing = notChasingImg;
                kindFragment.sound_chasing_punched = chasingPunchedSound;
                kindFragment.sound_not_chasing_punched = notChasingPunchedSound;
                kindFragment.setGameTime(gameTime);
                kindFragment.setClockCount(clockCount);
                kindFragment.setShowDuration(showDuration);
                break;
        }
    }
}
