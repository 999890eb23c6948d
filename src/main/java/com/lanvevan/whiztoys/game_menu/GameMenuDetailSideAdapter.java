/*
 * Feeds a ListView with a mixed list of section headers and games, using one of two row layouts
 * chosen by item type. The constructor marks index 1 as selected and pushes that game to the Games
 * singleton, so the list must hold a Games.Game at position 1. Tapping a game row records its
 * index as selectedPosition and tells the registered GameSelectedListener. It then refreshes the
 * list so the selected row is redrawn with a grey background and black text.
 */
package com.lanvevan.whiztoys.game_menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.items.Games;

import java.util.List;

public class GameMenuDetailSideAdapter extends BaseAdapter {

    private static final String TAG = GameMenuDetailSideAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;

    private Context context;
    private List<Games.GameBase> list;
    private GameSelectedListener listener;
    /**
     * Index into list of the highlighted game row; besides the constructor it is set only by
     * listeners, which are attached only to game rows.
     */
    private int selectedPosition = 0;

    public void setGameSelectedListener(GameSelectedListener listener) {
        this.listener = listener;
    }

    public interface GameSelectedListener {
        void onSelected(Games.Game game);
    }

    GameMenuDetailSideAdapter(Context context, List<Games.GameBase> list) {
        this.context = context;
        this.list = list;
        // Starts at 1; with fewer than two items list.get throws IndexOutOfBoundsException, and a
        // section at index 1 makes the cast throw ClassCastException.
        this.selectedPosition = 1;
        Games.getInstance(context).setSelectedGame((Games.Game) list.get(selectedPosition));
    }


    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Games.GameBase getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a section header and 1 is a game, both below getViewTypeCount's 2. The
        // ListView passes back a convertView only from a row of the same type, which is what lets
        // the tag casts in getView succeed.
        if (list.get(position) instanceof Games.Section) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (getItemViewType(i) == 0) {
            SectionViewHolder viewHolder;

            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.item_game_menu_detail_section, null, false);
                viewHolder = new SectionViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (SectionViewHolder) view.getTag();
            }

            try {
                Games.Section section = (Games.Section) list.get(i);
                viewHolder.tv_section.setText(section.getName());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            GameViewHolder viewHolder;
            GameClickedListener listener;

            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_game_menu_detail_game, null, false);
                viewHolder = new GameViewHolder(view);
                listener = new GameClickedListener();
                view.setTag(viewHolder);
                // The listener is stored as a second tag under the rl_game id, so a recycled row
                // reuses one listener instead of allocating a new one on each bind.
                view.setTag(R.id.gameMenuDetailItem_rl_game, listener);
            } else {
                viewHolder = (GameViewHolder) view.getTag();
                listener = (GameClickedListener) view.getTag(R.id.gameMenuDetailItem_rl_game);
            }

            try {
                Games.Game game = (Games.Game) list.get(i);

                // The reused listener is re-pointed at the current position on every bind;
                // skipping this would report a tap as the row's old index.
                listener.setPosition(i);
                viewHolder.rl_game.setOnClickListener(listener);


                // Example: after tapping row 3, selectedPosition is 3 and notifyDataSetChanged
                // redraws, so row 3 gets #e0e0e0 and black text while every other game row gets
                // white and utilsTextB.
                if (selectedPosition == i) {
                    viewHolder.rl_game.setBackgroundColor(Color.parseColor("#e0e0e0"));
                    viewHolder.tv_name.setTextColor(Color.BLACK);
                } else {
                    viewHolder.rl_game.setBackgroundColor(Color.parseColor("#ffffff"));
                    viewHolder.tv_name.setTextColor(JResUtils.getColor(context, R.color.utilsTextB));
                }

                viewHolder.tv_name.setText(game.getName());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return view;
    }

    private class GameClickedListener implements View.OnClickListener {

        private int position;

        void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Writes the outer adapter's field; the listener notified below is likewise the
            // adapter's field, since this class declares none of its own.
            selectedPosition = position;

            try {
                if (listener != null)
                    listener.onSelected((Games.Game) list.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached even when the callback throws, since that exception is caught, so the
            // highlight still moves to the tapped row.
            notifyDataSetChanged();
        }
    }

    static class SectionViewHolder {

        @BindView(R.id.gameMenuDetailItem_tv_section)
        TextView tv_section;

        SectionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class GameViewHolder {

        @BindView(R.id.gameMenuDetailItem_rl_game)
        RelativeLayout rl_game;

        @BindView(R.id.gameMenuDetailItem_tv_name)
        TextView tv_name;


        GameViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
