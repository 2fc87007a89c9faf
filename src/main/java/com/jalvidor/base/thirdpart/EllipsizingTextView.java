/*
 * A TextView that, at every draw, cuts text that runs past maxLines, appends the ellipsis string
 * resource and, if it cut anything, rebuilds styled text from the cut string through
 * ContentFormatter. The formatter that runs depends on the qaContent flag and on the object stored
 * as a tag under the view's own id: question, topic and reply objects on one side, and topics,
 * moments and moment comments on the other. Except for replies and questions with no problem
 * object, the result is also stored in the tag object before it is shown.
 */
package com.jalvidor.base.thirdpart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalvidor.base.common.util.ClickableLinkMovement;
import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.ui.entity.TopicItemEn;
import com.jalvidor.base.ui.lg.entity.CommentToComment;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.luye.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支持省略号的textview
 */
public class EllipsizingTextView extends TextView {
    //限制emoji的范围
    private static final Pattern emojiPattern = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");
    
    /**
     * ellipsize sets this and formatText reads it in the same draw pass; false means the text fit
     * and nothing is reformatted.
     */
    private boolean ellipsized = false;
    protected boolean ellipsizeEnabled = true;
    protected int maxLines = 3;
    /**
     * Chooses the formatting path: true for question or answer text, false for moment text.
     */
    private boolean qaContent = true;//回答，问题内容
    private boolean top = false;
    private boolean hot = false;
    private boolean needQaPic = false;//是否需要显示回答内容的图片
    private boolean needWeiboPic = false;//是否需要显示微博内容的图片

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // maxLines comes from styleable index 0 and ellipsizeEnabled from index 1, and recycle
        // releases the TypedArray after both reads.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.jalvidor.base.R.styleable.EllipsizingTextView, defStyle, 0);
        maxLines = ta.getInt(0, 3);
        ellipsizeEnabled = ta.getBoolean(1, true);
        ta.recycle();

        applyTopPadding(context);

        //处理文本中链接的点击
        setMovementMethod(ClickableLinkMovement.getInstance());
    }

    //顶部内边距增加3dp
    private void applyTopPadding(Context context) {
        // Converts 3 dp to pixels with the display density and truncates; at density 2.0 this adds
        // 6 px to whatever top padding is already set.
        final int extraPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        int padding = getPaddingTop() + extraPadding;
        setPadding(getPaddingLeft(), padding, getPaddingRight(), getPaddingBottom());
    }

    public void setLineCount(int line) {
        maxLines = line;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Calling setText from the draw pass schedules another layout and draw, and formatting
        // repeats only while the text still runs past maxLines.
        updateEllipsis();
        super.onDraw(canvas);
    }

    private void updateEllipsis() {
        CharSequence currentContent = getText();
        String contentStr = currentContent.toString();
        contentStr = ellipsize(contentStr);

        // The cut string is shown only if formatText finds a matching path; text that fits is left
        // as it is.
        formatText(contentStr);
    }

    protected String ellipsize(String content) {
        //加三个...
        if (getLineCount() > maxLines) {
            // Offset of the first character past the allowed lines; for example, with maxLines 3
            // and the fourth line starting at 120, endOffset is 120.
            int endOffset = getLayout().getLineStart(maxLines);
            //emoji(占两个字的宽度)时。...有可能出现在emoji中
            int correctEndOffset = endOffset;
            Matcher emoji = emojiPattern.matcher(content);
            while(emoji.find()){
                // The first emoji that ends past the cut pulls the cut back by twice its char
                // length: 4 for a surrogate pair, which turns 120 into 116.
                if(emoji.end() > endOffset){
                    int encodeWidth = 2 * emoji.group().length();
                    correctEndOffset = endOffset - encodeWidth;
                    break;
                }
            }
            if(correctEndOffset == endOffset){
                // With no such emoji, three chars are dropped to make room for the ellipsis, so
                // 120 becomes 117.
                correctEndOffset = endOffset -3;
            }

            int maxChars = correctEndOffset;
            // Dropping a trailing high surrogate keeps a surrogate pair from being split; for
            // example, 117 becomes 116.
            if (maxChars > 0 && Character.isHighSurrogate(content.charAt(maxChars - 1))) {
                maxChars--;
            }
            content = content.subSequence(0, maxChars) + getResources().getString(R.string.ellipsis);
            ellipsized = true;
        } else {
            ellipsized = false;
        }
        return content;
    }

    //格式化省略后的text
    protected void formatText(String contentStr) {
        if (ellipsized) {
            //根据tag中的数据重新格式化
            int tagId = getId();
            Object tag = getTag(tagId);
            if (qaContent) {
                LGProblemEn problem = null;
                if (tag instanceof CommentToComment) {
                    CommentToComment comment = (CommentToComment) tag;
                    // Replies are rebuilt with the target account's id and name and shown
                    // directly, without storing the result in the comment.
                    SpannableStringBuilder sb = ContentFormatter.buildReplyText(getContext(), contentStr, String.valueOf(comment.getComment_target_accountId()), comment.getComment_target_name(), "");
                    setText(sb);
                }else {
                    if (tag instanceof LGProblemEn) {
                        problem = (LGProblemEn) tag;
                    }
                    TopicItemEn topic = null;
                    if (tag instanceof TopicItemEn) {
                        topic = (TopicItemEn) tag;
                    }
                    if (topic != null) {
                        problem = topic.getQuestion();
                    }
                    SpannableStringBuilder sb = ContentFormatter.buildProblemText(getContext(), contentStr.trim(), ellipsizeEnabled, isTop(), isHot(), isNeedQaPic(), true);
                    if (problem != null) {
                        // The result is stored in the problem and then read back for display; with
                        // no problem it is shown directly.
                        problem.setFormatContent(sb);
                        setText(problem.getFormatContent());
                    }else {
                        setText(sb);
                    }
                }
            }else {//微博内容

                // A tag that matches none of these types leaves the cut text unapplied.
                if (tag instanceof TopicItemEn) {
                    TopicItemEn topic = (TopicItemEn) tag;
                    MomentEn moment = topic.getBlog();
                    if (moment != null) {
                        formatMoment(moment, contentStr);
                    }
                }else if (tag instanceof MomentEn) {
                    MomentEn moment = (MomentEn) tag;
                    formatMoment(moment, contentStr);
                }else if (tag instanceof MomentComment) {
                    MomentComment comment = (MomentComment) tag;
                    MomentComment c1 = new MomentComment();//用新的实例承载截取后的文本
                    c1.setContent(contentStr);
                    ContentFormatter.formatMomentComment(getContext(), c1);
                    // Only the formatted content is copied back, so the original comment keeps its
                    // full text.
                    comment.setFormatContent(c1.getFormatContent());
                    setText(comment.getFormatContent());
                }
            }
        }
    }
    
    /**
     * Formats the cut text in a copy that carries the moment's sort_type and notify list, then
     * copies only the formatted content back, so the moment's own content stays uncut.
     */
    private void formatMoment(MomentEn moment, String contentStr){
        if (moment != null) {
            MomentEn m1 = new MomentEn();//用新的实例承载截取后的文本
            m1.setContent(contentStr);
            m1.sort_type = moment.sort_type;
            m1.setNotifyList(moment.getNotifyList());
            ContentFormatter.formatMoment(getContext(), m1, isNeedWeiboPic(), true);
            moment.setFormatContent(m1.getFormatContent());
            setText(moment.getFormatContent());
        }
    }

    public void setIsQaContent(boolean isQaContent){
        qaContent = isQaContent;
    }

    public boolean isTop() {
        return top;
    }

    /**
     * These flags are read only when cut text is formatted, and a change takes effect at the next
     * draw.
     */
    public void setIsTop(boolean top) {
        this.top = top;
    }

    public boolean isHot() {
        return hot;
    }

    public void setIsHot(boolean hot) {
        this.hot = hot;
    }
    
    public void setIsNeedQaPic(boolean bShowPic){//单独设置是否显示内容中的图片
        needQaPic = bShowPic;
    }
    
    public boolean isNeedQaPic(){
        return needQaPic;
    }

    public boolean isNeedWeiboPic() {
        return needWeiboPic;
    }

    public void setIsNeedWeiboPic(boolean isNeedWeiboPic) {
        this.needWeiboPic = isNeedWeiboPic;
    }
}
