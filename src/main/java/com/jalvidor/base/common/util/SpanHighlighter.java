/*
 * Finds hashtag and mention text in content and makes each match clickable with a
 * TextClickableSpan that passes the matched text to the listener. highlightTopics builds the
 * SpannableStringBuilder, treating null as empty. highlightMentions adds spans to an existing
 * builder, so the two can be chained.
 */
package com.jalvidor.base.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanHighlighter {
    /**
     * Matches from a '#' to the next '#', with at least one character between; in "#a#b#" only
     * "#a#" matches.
     */
    private final static Pattern HASHTAG_PATTERN = Pattern.compile("#[^#]+#");
    /**
     * An '@' followed by CJK ideographs, word characters or hyphens; a space or punctuation ends
     * the mention.
     */
    private final static Pattern MENTION_PATTERN = Pattern.compile("@[\\u4e00-\\u9fa5\\w\\-]+");

    public static SpannableStringBuilder highlightTopics(String content, SpanClickListener listener) {
        SpannableStringBuilder spannableBuilder = toSpannable(content);
        return applySpans(spannableBuilder, HASHTAG_PATTERN, listener);
    }

    public static SpannableStringBuilder highlightMentions(SpannableStringBuilder spannableBuilder, SpanClickListener listener) {
        return applySpans(spannableBuilder, MENTION_PATTERN, listener);
    }

    private static SpannableStringBuilder toSpannable(String content) {
        String display = content == null ? "" : content;
        return new SpannableStringBuilder(display);
    }

    private static SpannableStringBuilder applySpans(SpannableStringBuilder spannableBuilder, Pattern pattern, SpanClickListener listener) {
        Matcher matcher = pattern.matcher(spannableBuilder);

        while (matcher.find()) {
            String text = matcher.group();
            TextClickableSpan clickableSpan = new TextClickableSpan(text, listener);
            spannableBuilder.setSpan(clickableSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableBuilder;
    }
}
