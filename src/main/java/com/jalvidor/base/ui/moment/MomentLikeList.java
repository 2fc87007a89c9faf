/*
 * Shows who liked a moment as one run of clickable names in a text view, followed by a plural
 * like-count text and a load-more view. refresh asks the manager for the newest likes;
 * onLikesLoaded replaces the held names and onMoreLikesLoaded appends to them. Both keep
 * lastLikeId as the paging cursor and treat a page under 20 as the last. The first page is laid
 * out in a pre-draw pass that stops adding names past about three lines of estimated width, while
 * later pages render every held name; layoutPending carries that choice from the load callbacks
 * into renderLikes.
 */
package com.jalvidor.base.ui.moment;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentZanInfo;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class MomentLikeList extends BaseMomentList<MomentZanInfo> implements
        View.OnClickListener {

    View dividerView;
    TextView nameView;
    TextView loadMoreView;
    View spaceView;

    /**
     * like_id of the last name received, sent with the load-more request as the cursor.
     */
    private long lastLikeId;
    MomentEn moment;
    /**
     * Total taken from the moment and used for the count text; it is not the number of names held.
     */
    int likeCount;

    ArrayList<MomentZanInfo> likes;

    /**
     * False makes renderLikes fit names to the width; true renders all of them. The width pass
     * sets it to true when it stops early, which keeps load more shown.
     */
    boolean layoutPending = false;

    public MomentLikeList(View rootView, MomentEn moment) {
        likes = new ArrayList<>();
        // Views are bound only when a moment is given.
        if (moment != null) {
            this.moment = moment;
            likeCount = moment.getLikeCount();

            nameView = (TextView) rootView.findViewById(R.id.like_name_array);
            // Needed so the name spans receive taps.
            nameView.setMovementMethod(LinkMovementMethod.getInstance());
            loadMoreView = (TextView) rootView.findViewById(R.id.load_more_like);
            loadMoreView.setOnClickListener(this);
            spaceView = rootView.findViewById(R.id.v_space);
            dividerView = rootView.findViewById(R.id.iv_divider);
            // Hidden until a non-empty page arrives.
            setContainerVisible(false);
        }

    }

    public void refresh() {
        // Re-reads the total so the count text matches the moment at request time.
        likeCount = moment.getLikeCount();
        ((MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2)).requestLikeListNewest(moment.getBlogId());
    }

    /**
     * Replaces the held names with the newest page. Example: 20 likes give reachEnd false, so load
     * more stays shown; 5 give true. An empty page hides the whole block, and a null list on
     * success clears the held names but leaves the screen as it was.
     */
    public void onLikesLoaded(boolean success, List<MomentZanInfo> likes) {
        if (success) {
            // The first page goes through the width-limited layout.
            layoutPending = false;
            this.likes.clear();
            boolean available = false;
            boolean reachEnd = false;

            if (likes != null) {
                int likeCount = likes.size();
                reachEnd = likeCount < 20;
                if (likeCount > 0) {
                    available = true;
                    lastLikeId = likes.get(likeCount - 1).like_id;
                    this.likes.addAll(likes);
                } else {
                    setContainerVisible(false);
                    setLoadMoreVisible(false);
                }
            }

            if (available) {
                renderLikes(reachEnd);
            }
        } else {
            setLoadMoreVisible(false);
            setContainerVisible(false);
        }
    }

    /**
     * Appends a page and renders every held name. A null list counts as having more, so load more
     * stays shown; an empty page hides it.
     */
    public void onMoreLikesLoaded(boolean success, List<MomentZanInfo> likes) {

        if (success) {
            layoutPending = true;
            boolean hasMore = true;
            if (likes != null) {
                int likeCount = likes.size();
                hasMore = likeCount >= 20;
                if (likeCount > 0) {
                    lastLikeId = likes.get(likeCount - 1).like_id;
                    this.likes.addAll(likes);
                } else {
                    setLoadMoreVisible(false);
                }
            }

            renderLikes(!hasMore);
        } else {
            setLoadMoreVisible(false);
        }
    }

    /**
     * nameView's state stands for all three views, which are only ever toggled together.
     */
    private void setContainerVisible(boolean visible) {
        if (visible) {
            if (nameView.getVisibility() != View.VISIBLE) {
                nameView.setVisibility(View.VISIBLE);
                spaceView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (nameView.getVisibility() != View.GONE) {
                nameView.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * removeListener true means the last page was reached and hides load more. The text is cleared
     * and rebuilt from all held likes each time.
     */
    private void renderLikes(final boolean removeListener) {

        setContainerVisible(true);
        nameView.setText("");

        // Built from the total count field here, because the blocks below declare a local
        // likeCount that hides it.
        final String quantityString = nameView.getResources().getQuantityString(R.plurals.like_weibo_number, likeCount, likeCount);

        if (layoutPending) {

            final int likeCount = likes.size();

            for (int i = 0; i < likeCount; i++) {
                MomentZanInfo like = likes.get(i);
                // Spaces pad each name so its span is easier to tap; the name handed to the
                // listener includes them.
                String append = " " + like.getAuthorName() + " ";
                String authorId = like.getAuthorId();
                AuthorClickListener clickableSpan = new AuthorClickListener(append, authorId);
                SpannableString spannableString = new SpannableString(append);
                spannableString.setSpan(clickableSpan, 0, append.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameView.append(spannableString);
                if (i + 1 < likeCount) {
                    nameView.append("、");
                }
            }

            if (removeListener) {
                setLoadMoreVisible(false);
            } else {
                setLoadMoreVisible(true);
            }
            nameView.append(quantityString);
        } else {
            // The width is known only after layout, so fitting waits for a pre-draw with a
            // positive width. After one such pass the listener removes itself, and it returns true
            // so drawing goes on.
            nameView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    if (nameView.getWidth() > 0) {

                        layoutPending = false;
                        TextPaint textPaint = nameView.getPaint();
                        int pl = nameView.getPaddingLeft();
                        int pr = nameView.getPaddingRight();
                        int fontSize = (int) textPaint.getTextSize();
                        // Each character is estimated at one font size wide. Example: a
                        // 10-character count text at 40px gives 400, and with a 1000px view and
                        // 20px padding per side, maxWidth is 960*3-400 = 2480.
                        int unitWidth = quantityString.length() * fontSize;

                        // Names may fill about three lines, leaving room for the count text
                        int maxWidth = (nameView.getWidth() - pl - pr) * 3 - unitWidth;
                        int likeCount = likes.size();
                        int count = 0;

                        for (int i = 0; i < likeCount; i++) {

                            // The check runs before adding, so the name that crosses the limit is
                            // still shown. The names after it wait for the next load, which
                            // renders all of them, and layoutPending true keeps load more shown.
                            if (count > maxWidth) {
                                layoutPending = true;
                                break;
                            }

                            MomentZanInfo like = likes.get(i);
                            String append = " " + like.getAuthorName() + " ";
                            count += append.length() * fontSize;
                            String authorId = like.getAuthorId();
                            AuthorClickListener clickableSpan = new AuthorClickListener(append, authorId);
                            SpannableString spannableString = new SpannableString(append);
                            spannableString.setSpan(clickableSpan, 0, append.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            nameView.append(spannableString);

                            if (i + 1 < likeCount) {
                                nameView.append("、");
                                count += "、".length() * fontSize;
                            }
                        }
                        // The count is re-read from the field because the local likeCount here
                        // holds the list size.
                        nameView.append(nameView.getResources().getQuantityString(R.plurals.like_weibo_number,
                                MomentLikeList.this.likeCount, MomentLikeList.this.likeCount));

                        // Load more shows if names were cut off or the server may have more.
                        setLoadMoreVisible(layoutPending || !removeListener);
                        nameView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        }
    }

    private void loadMoreLikes() {
        ((MomentManager) ElnApplication.getInstance().getAppRuntime().getManager(2)).requestLikeList(
                moment.getBlogId(), lastLikeId);
    }

    @Override
    public void onClick(View v) {
        // Only the load-more view is registered with this listener.
        switch (v.getId()) {
            case R.id.load_more_like: {
                loadMoreLikes();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Changes the visibility only when it differs from the current one.
     */
    final void setLoadMoreVisible(boolean visible) {
        if (visible) {
            if (loadMoreView.getVisibility() != View.VISIBLE) {
                loadMoreView.setVisibility(View.VISIBLE);
            }
        } else {
            if (loadMoreView.getVisibility() != View.GONE) {
                loadMoreView.setVisibility(View.GONE);
            }
        }
    }
}
