/*
 * Data for a message to share: text content, receivers, a share flag stored as an int, and
 * attachments.
 */
package com.jalvidor.base.common.entity;

import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.base.ui.lg.entity.LGAttachmentEn;

import java.util.ArrayList;

public class ShareMessage extends PlaceholderBase {

    public String content;
    public String[] receivers;

    public int is_share_blog;

    public ArrayList<LGAttachmentEn> attachments;

}
