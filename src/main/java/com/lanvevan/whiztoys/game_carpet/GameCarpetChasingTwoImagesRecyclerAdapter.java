/*
 * Shows drawable images in a RecyclerView, and at most one of them can be marked as selected. Each
 * item's position is stored as its view tag when it is bound. One shared click listener reads that
 * tag to toggle the selection, reports the change to an optional OnImageSelectedListener, and
 * rebinds every item so the check overlay follows the selection. The caller fixes each item's
 * height through the constructor.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvevan.whiztoys.R;

import java.util.Arrays;
import java.util.List;

public class GameCarpetChasingTwoImagesRecyclerAdapter extends RecyclerView.Adapter<GameCarpetChasingTwoImagesRecyclerAdapter.ViewHolder> {

    private static final String TAG = GameCarpetChasingTwoImagesRecyclerAdapter.class.getSimpleName();

    private Context context;
    private List<Integer> list;
    /**
     * Position of the checked item, or -1 when none is checked. After construction, only the click
     * listener changes it.
     */
    private int selectedPos;
    /**
     * Height applied to every item's layout params, in pixels as layout params expect.
     */
    private int size;

    private OnImageSelectedListener listener;

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }

    public GameCarpetChasingTwoImagesRecyclerAdapter(Context context, Integer[] array, int size) {
        this.context = context;
        // Arrays.asList wraps the array without copying it, so the item count is fixed at the
        // array's length.
        this.list = Arrays.asList(array);
        this.selectedPos = -1;
        this.size = size;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the item layout params suited to
        // the RecyclerView, which onBindViewHolder then resizes. The RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_carpet_chasing_two_image, parent, false);
        // One listener serves all items and relies on the tag set during binding to know which
        // position was tapped.
        view.setOnClickListener(onClickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The tag is reset on every bind because a recycled holder may now show a different
        // position.
        holder.itemView.setTag(position);
        holder.itemView.getLayoutParams().height = size;
        holder.iv_image.setImageResource(list.get(position));
        // For example, with selectedPos 3 only the item at position 3 shows the check overlay and
        // all others are GONE. With -1, none show it.
        holder.iv_imageChecked.setVisibility(selectedPos == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            // Tapping a new item moves the selection and reports its drawable, while tapping the
            // selected item again clears it. For example, with 2 selected, tapping 5 gives
            // selectedPos 5 and onImageSelected(5, list.get(5)); tapping 5 again gives -1 and
            // onImageCancel(5).
            if (selectedPos != pos) {
                selectedPos = pos;
                if (listener != null) {
                    listener.onImageSelected(pos, list.get(pos));
                }
            } else {
                selectedPos = -1;
                if (listener != null) {
                    listener.onImageCancel(pos);
                }
            }

            // A full refresh is used because both the previously selected item and the newly
            // selected one need their overlay redrawn.
            notifyDataSetChanged();
        }
    };

    public interface OnImageSelectedListener {
        void onImageSelected(int position, int drawableRes);
        void onImageCancel(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.gcChasingTwoImages_iv_image)
        ImageView iv_image;
        @BindView(R.id.gcChasingTwoImages_iv_imageChecked)
        ImageView iv_imageChecked;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills iv_image and iv_imageChecked through the matching ViewHolder binding class,
            // which throws if either id is missing from the item layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
