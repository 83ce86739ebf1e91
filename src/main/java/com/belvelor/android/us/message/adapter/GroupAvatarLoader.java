/*
 * Builds one group avatar view from a list of icon URLs. It picks a grid layout by how many icons
 * there are, hands each non-null URL to ImageLoader2 for the matching ImageView, and passes the
 * inflated view to a registered listener. Call setListener before loadAvatars, because loadAvatars
 * returns nothing and keeps no reference to the view, so the listener is the only way to get it.
 * Lists of three to eight icons get a layout with exactly that many slots. Lists of nine or more
 * use the nine-slot layout, and the remaining entries are ignored.
 */
package com.belvelor.android.us.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.talktous.R;

import com.belvelor.core.common.image.ImageLoader2;

import java.util.List;

/**
 * @Purpose group avatar loader
 */

public class GroupAvatarLoader {

    /**
     * Used both to build the inflater and as the context passed to every ImageLoader2.loadImage
     * call.
     */
    Context context;
    /**
     * Created once in the constructor from the same context, so every inflated avatar uses that
     * context's theme.
     */
    LayoutInflater inflater;
    /**
     * Receives the inflated view at the end of loadAvatars; while it is null, each built view is
     * simply discarded.
     */
    OnAvatarLoadedListener listener;

    /**
     * Stores the context and derives the inflater from it; no views are built until loadAvatars
     * runs.
     */
    public GroupAvatarLoader(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces any earlier listener; setting null stops delivery of later results.
     */
    public void setListener(OnAvatarLoadedListener l) {
        this.listener = l;
    }

    /**
     * Picks a layout from the list size and fills the slots in list order, so icons.get(0) goes
     * into imgView1, icons.get(1) into imgView2, and so on. It then calls the listener within this
     * same call, right after the load requests are made. Whether the images have arrived by then
     * depends on ImageLoader2.
     */
    public void loadAvatars(List<String> icons) {
        // A null or empty list returns here before the listener is reached, so that input produces
        // no callback at all.
        if (icons == null || icons.size() <= 0) {
            return;
        }
        // Only the size chooses the branch. For one or two icons no branch below matches, so view
        // stays null and the listener still receives onLoaded(null).
        int number = icons.size();
        // Stays null unless one of the size branches below inflates a layout.
        View view = null;
        // Exactly three icons: the three-slot layout, with imgView1 to imgView3 filled from
        // entries 0 to 2.
        if (number == 3) {
            // Inflating with a null root gives a view with no parent, and the layout_ attributes
            // on the layout's root element are ignored. The listener's receiver must attach the
            // view itself.
            view = inflater.inflate(R.layout.chat_group_avatar_three_layout,
                    null);
            // Each layout has to define the ids imgView1 up to its slot count, because
            // findViewById yields null for an id the layout lacks.
            ImageView imgView1 = (ImageView) view.findViewById(R.id.imgView1);
            ImageView imgView2 = (ImageView) view.findViewById(R.id.imgView2);
            ImageView imgView3 = (ImageView) view.findViewById(R.id.imgView3);
            // This size check always holds here, since the empty case already returned. Each slot
            // is therefore gated only by its own null check below.
            if (icons.size() > 0) {
                // A null entry is skipped and that slot keeps whatever the layout shows by itself.
                // Later entries still load into their own slots, so positions never shift; for
                // example, entries [a, null, c] fill imgView1 and imgView3 and leave imgView2
                // untouched.
                if (icons.get(0) != null) {
                    ImageLoader2.loadImage(context, imgView1, icons.get(0));
                }
                if (icons.get(1) != null) {
                    ImageLoader2.loadImage(context, imgView2, icons.get(1));
                }
                if (icons.get(2) != null) {
                    ImageLoader2.loadImage(context, imgView3, icons.get(2));
                }
            }
        } else if (number == 4) {
            // Four icons: the four-slot layout, filled the same way as the three-icon case.
            view = inflater.inflate(R.layout.chat_group_avatar_four_layout,
                    null);
            ImageView imgView1 = (ImageView) view.findViewById(R.id.imgView1);
            ImageView imgView2 = (ImageView) view.findViewById(R.id.imgView2);
            ImageView imgView3 = (ImageView) view.findViewById(R.id.imgView3);
            ImageView imgView4 = (ImageView) view.findViewById(R.id.imgView4);
            if (icons.size() > 0) {
                if (icons.get(0) != null) {
                    ImageLoader2.loadImage(context, imgView1, icons.get(0));
                }
                if (icons.get(1) != null) {
                    ImageLoader2.loadImage(context, imgView2, icons.get(1));
                }
                if (icons.get(2) != null) {
                    ImageLoader2.loadImage(context, imgView3, icons.get(2));
                }
                if (icons.get(3) != null) {
                    ImageLoader2.loadImage(context, imgView4, icons.get(3));
                }
            }
        } else if (number == 5) {
            // Five icons: the five-slot layout, with entries 0 to 4 mapped to imgView1 to
            // imgView5.
            view = inflater.inflate(
                    R.layout.chat_group_avatar_five_layout, null);
            ImageView imgView1 = (ImageView) view.findViewById(R.id.imgView1);
            ImageView imgView2 = (ImageView) view.findViewById(R.id.imgView2);
            ImageView imgView3 = (ImageView) view.findViewById(R.id.imgView3);
            ImageView imgView4 = (ImageView) view.findViewById(R.id.imgView4);
            ImageView imgView5 = (ImageView) view.findViewById(R.id.imgView5);
            if (icons.size() > 0) {
                if (icons.get(0) != null) {
                    ImageLoader2.loadImage(context, imgView1, icons.get(0));
                }
                if (icons.get(1) != null) {
                    ImageLoader2.loadImage(context, imgView2, icons.get(1));
                }
                if (icons.get(2) != null) {
                    ImageLoader2.loadImage(context, imgView3, icons.get(2));
                }
                if (icons.get(3) != null) {
                    ImageLoader2.loadImage(context, imgView4, icons.get(3));
                }
                if (icons.get(4) != null) {
                    ImageLoader2.loadImage(context, imgView5, icons.get(4));
                }
            }
        } else if (number == 6) {
            // Six icons: the six-slot layout, with entries 0 to 5 mapped to imgView1 to imgView6.
            view = inflater.inflate(R.layout.chat_group_avatar_six_layout,
                    null);
            ImageView imgView1 = (ImageView) view.findViewById(R.id.imgView1);
            ImageView imgView2 = (ImageView) view.findViewById(R.id.imgView2);
            ImageView imgView3 = (ImageView) view.findViewById(R.id.imgView3);
            ImageView imgView4 = (ImageView) view.findViewById(R.id.imgView4);
            ImageView imgView5 = (ImageView) view.findViewById(R.id.imgView5);
            ImageView imgView6 = (ImageView) view.findViewById(R.id.imgView6);
            if (icons.size() > 0) {
                if (icons.get(0) != null) {
                    ImageLoader2.loadImage(context, imgView1, icons.get(0));
                }
                if (icons.get(1) != null) {
                    ImageLoader2.loadImage(context, imgView2, icons.get(1));
                }
                if (icons.get(2) != null) {
                    ImageLoader2.loadImage(context, imgView3, icons.get(2));
                }
                if (icons.get(3) != null) {
                    ImageLoader2.loadImage(context, imgView4, icons.get(3));
                }
                if (icons.get(4) != null) {
                    ImageLoader2.loadImage(context, imgView5, icons.get(4));
                }
                if (icons.get(5) != null) {
                    ImageLoader2.loadImage(context, imgView6, icons.get(5));
                }
            }
        } else if (number == 7) {
            // Seven icons: the seven-slot layout, with entries 0 to 6 mapped to imgView1 to
            // imgView7.
            view = inflater.inflate(R.layout.chat_group_avatar_seven_layout,
                    null);
            ImageView imgView1 = (ImageView) view.findViewById(R.id.imgView1);
            ImageView imgView2 = (ImageView) view.findViewById(R.id.imgView2);
            ImageView imgView3 = (ImageView) view.findViewById(R.id.imgView3);
            ImageView imgView4 = (ImageView) view.findViewById(R.id.imgView4);
            ImageView imgView5 = (ImageView) view.findViewById(R.id.imgView5);
            ImageView imgView6 = (ImageView) view.findViewById(R.id.imgView6);
            ImageView imgView7 = (ImageView) view.findViewById(R.id.imgView7);
            if (icons.size() > 0) {
                if (icons.get(0) != null) {
                    ImageLoader2.loadImage(context, imgView1, icons.get(0));
                }
                if (icons.get(1) != null) {
                    ImageLoader2.loadImage(context, imgView2, icons.get(1));
                }
                if (icons.get(2) != null) {
                    ImageLoader2.loadImage(context, imgView3, icons.get(2));
                }
                if (icons.get(3) != null) {
                    ImageLoader2.loadImage(context, imgView4, icons.get(3));
                }
                if (icons.get(4) != null) {
                    ImageLoader2.loadImage(context, imgView5, icons.get(4));
                }
                if (icons.get(5) != null) {
                    ImageLoader2.loadImage(context, imgView6, icons.get(5));
                }
                if (icons.get(6) != null) {
                    ImageLoader2.loadImage(context, imgView7, icons.get(6));
                }
            }
        } else if (number == 8) {
            // Eight icons: the eight-slot layout, with entries 0 to 7 mapped to imgView1 to
            // imgView8.
            view = inflater.inflate(R.layout.chat_group_avatar_eight_layout,
                    null);
            ImageView imgView1 = (ImageView) view.findViewById(R.id.imgView1);
            ImageView imgView2 = (ImageView) view.findViewById(R.id.imgView2);
            ImageView imgView3 = (ImageView) view.findViewById(R.id.imgView3);
            ImageView imgView4 = (ImageView) view.findViewById(R.id.imgView4);
            ImageView imgView5 = (ImageView) view.findViewById(R.id.imgView5);
            ImageView imgView6 = (ImageView) view.findViewById(R.id.imgView6);
            ImageView imgView7 = (ImageView) view.findViewById(R.id.imgView7);
            ImageView imgView8 = (ImageView) view.findViewById(R.id.imgView8);
            if (icons.size() > 0) {
                if (icons.get(0) != null) {
                    ImageLoader2.loadImage(context, imgView1, icons.get(0));
                }
                if (icons.get(1) != null) {
                    ImageLoader2.loadImage(context, imgView2, icons.get(1));
                }
                if (icons.get(2) != null) {
                    ImageLoader2.loadImage(context, imgView3, icons.get(2));
                }
                if (icons.get(3) != null) {
                    ImageLoader2.loadImage(context, imgView4, icons.get(3));
                }
                if (icons.get(4) != null) {
                    ImageLoader2.loadImage(context, imgView5, icons.get(4));
                }
                if (icons.get(5) != null) {
                    ImageLoader2.loadImage(context, imgView6, icons.get(5));
                }
                if (icons.get(6) != null) {
                    ImageLoader2.loadImage(context, imgView7, icons.get(6));
                }
                if (icons.get(7) != null) {
                    ImageLoader2.loadImage(context, imgView8, icons.get(7));
                }
            }
        } else if (number >= 9) {
            // Nine or more icons share this layout. For example, a list of twelve fills imgView1
            // to imgView9 from entries 0 to 8, and entries 9 to 11 are never read.
            view = inflater.inflate(R.layout.chat_group_avatar_nine_layout,
                    null);
            ImageView imgView1 = (ImageView) view.findViewById(R.id.imgView1);
            ImageView imgView2 = (ImageView) view.findViewById(R.id.imgView2);
            ImageView imgView3 = (ImageView) view.findViewById(R.id.imgView3);
            ImageView imgView4 = (ImageView) view.findViewById(R.id.imgView4);
            ImageView imgView5 = (ImageView) view.findViewById(R.id.imgView5);
            ImageView imgView6 = (ImageView) view.findViewById(R.id.imgView6);
            ImageView imgView7 = (ImageView) view.findViewById(R.id.imgView7);
            ImageView imgView8 = (ImageView) view.findViewById(R.id.imgView8);
            ImageView imgView9 = (ImageView) view.findViewById(R.id.imgView9);
            if (icons.size() > 0) {
                if (icons.get(0) != null) {
                    ImageLoader2.loadImage(context, imgView1, icons.get(0));
                }
                if (icons.get(1) != null) {
                    ImageLoader2.loadImage(context, imgView2, icons.get(1));
                }
                if (icons.get(2) != null) {
                    ImageLoader2.loadImage(context, imgView3, icons.get(2));
                }
                if (icons.get(3) != null) {
                    ImageLoader2.loadImage(context, imgView4, icons.get(3));
                }
                if (icons.get(4) != null) {
                    ImageLoader2.loadImage(context, imgView5, icons.get(4));
                }
                if (icons.get(5) != null) {
                    ImageLoader2.loadImage(context, imgView6, icons.get(5));
                }
                if (icons.get(6) != null) {
                    ImageLoader2.loadImage(context, imgView7, icons.get(6));
                }
                if (icons.get(7) != null) {
                    ImageLoader2.loadImage(context, imgView8, icons.get(7));
                }
                if (icons.get(8) != null) {
                    ImageLoader2.loadImage(context, imgView9, icons.get(8));
                }
            }
        }
        // Reached for every non-empty list, including the one- and two-icon cases where view is
        // still null, so a listener must cope with a null view.
        if (listener != null) {
            listener.onLoaded(view);
        }
    }

    /**
     * Callback for loadAvatars. It receives the inflated, parentless avatar view, or null when the
     * list size matched no layout.
     */
    public interface OnAvatarLoadedListener {
        public void onLoaded(View view);
    }
}
