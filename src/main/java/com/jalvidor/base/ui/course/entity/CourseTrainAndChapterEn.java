/*
 * Holds a course's chapters, each with an ordered list of nodes, plus the pass_way progress
 * record. Navigation walks every node of every chapter in order as one flat sequence, so a node's
 * neighbour can sit in another chapter. getNextReadNode and getPlayNote choose where playback
 * starts from each node's read status and pass_way's read state. calculateReadCount writes the
 * number of read nodes back into pass_way.
 */
package com.jalvidor.base.ui.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.base.base.PlaceholderBase;

import java.util.ArrayList;

public class CourseTrainAndChapterEn extends PlaceholderBase implements Parcelable {
    ArrayList<CourseChapterDataEn> chapters = new ArrayList<>();
    public CourseChallengeEn pass_way = new CourseChallengeEn();
	
	public ArrayList<CourseChapterDataEn> getChapters() {
        return chapters;
    }

    public void setChapters(ArrayList<CourseChapterDataEn> chapters) {
        this.chapters = chapters;
    }

    public CourseChallengeEn getPass_way() {
        return pass_way;
    }

    public void setPass_way(CourseChallengeEn pass_way) {
        this.pass_way = pass_way;
    }


    /**
     * Sets a flag when curNode is met and returns the node visited after it. For chapters {n1, n2}
     * and {n3}, the next node after n2 is n3. Returns null when curNode is last or absent.
     */
    public CourseChapterNodeEn getNextNode(CourseChapterNodeEn curNode) {
        boolean isMatchCurNode = false;
        for (CourseChapterDataEn item : getChapters()) {
            for (CourseChapterNodeEn node : item.getChapter_nodes()) {
                if (isMatchCurNode == true) {
                    return node;
                }
                if (node.equals(curNode)) {
                    isMatchCurNode = true;
                }
            }
        }

        return null;
    }

    /**
     * Remembers the node visited just before the match, so the first node of the first chapter
     * yields null, as does a node that is not found.
     */
    public CourseChapterNodeEn getLastNode(CourseChapterNodeEn curNode) {
        CourseChapterNodeEn item = null;
        for (CourseChapterDataEn chapterDataEn : getChapters()) {
            for (CourseChapterNodeEn node : chapterDataEn.getChapter_nodes()) {
                if (node.equals(curNode)) {
                    return item;
                } else {
                    item = node;
                }
            }

        }
        return null;
    }

    public CourseChapterNodeEn getFirstNode() {
        if (getChapters() != null && getChapters().size() != 0 &&
                getChapters().get(0).getChapter_nodes() != null && getChapters().get(0).getChapter_nodes().size() != 0)
            return getChapters().get(0).getChapter_nodes().get(0);
        else
            return null;
    }

    /**
     * Looks only at the last chapter, so it returns null when that chapter has no nodes even if
     * earlier chapters do.
     */
    public CourseChapterNodeEn getFinalNode() {
        ArrayList<CourseChapterDataEn> chapterDates = getChapters();
        if (chapterDates.size() > 0) {
            ArrayList<CourseChapterNodeEn> nodes = chapterDates.get(chapterDates.size() - 1).getChapter_nodes();
            if (nodes.size() > 0) {
                return nodes.get(nodes.size() - 1);
            }
        }
        return null;
    }

    //根据curNode向后寻找要播放的课件节点；curNode为空时取第一个还没有学习的节点
    public CourseChapterNodeEn getNextReadNode(CourseChapterNodeEn curNode) {
        CourseChapterNodeEn needPlayNode = null;
        boolean isMayBeTheNextAimNode = false;
        ArrayList<CourseChapterDataEn> allNodes = getChapters();

        for (int i = 0; i < allNodes.size(); i++) {
            CourseChapterDataEn allNode = allNodes.get(i);
            int length = allNode.getChapter_nodes().size();

            for (int j = 0; j < length; j++) {
                CourseChapterNodeEn node = allNode.getChapter_nodes().get(j);
                if (curNode == null) {
                    //还没有开始学习的阶段
                    if (node.getHas_read() == CourseChapterNodeEn.STATUS_UNREAD) {
                        needPlayNode = node;
                        break;
                    } else {
                        continue;
                    }
                }

                //是否找到参考节点
                if (isMayBeTheNextAimNode == false) {
                    if (node.getChapter_node_id() != curNode.getChapter_node_id()) {
                        continue;
                    }
                    //参考节点已看完则播放其后一个节点，否则仍播放参考节点
                    if (curNode.isReadEnd()) {
                        isMayBeTheNextAimNode = true;
                        continue;
                    }
                }
                needPlayNode = node;
                break;
            }

            if (needPlayNode != null) {
                break;
            }
        }

        //未找到节点，或没有pass_way，或阅读状态为8时，选择第一个节点
        if (needPlayNode == null || pass_way == null || pass_way.getRead_state() == CourseChallengeEn.READ_STATE_FAIL) {
            ArrayList<CourseChapterDataEn> chapterData = getChapters();
            if (chapterData.size() == 0) {
                return null;
            }
            CourseChapterDataEn chapterDataEn = chapterData.get(0);
            if (chapterDataEn == null || chapterDataEn.getChapter_nodes() == null ||
                    chapterDataEn.getChapter_nodes().size() == 0) {
                return null;
            }
            needPlayNode = chapterDataEn.getChapter_nodes().get(0);
        }

        return needPlayNode;
    }

    public CourseChapterNodeEn getNodeById(long nodeId) {
        for (CourseChapterDataEn item : getChapters()) {
            for (CourseChapterNodeEn node : item.getChapter_nodes()) {
                if (node.getChapter_node_id() == nodeId) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Returns a zero-based index across all chapters, counting earlier chapters' nodes first: with
     * {n1, n2} and {n3}, n3 is at 2. Returns -1 when the node is not found.
     */
    public int getPosition(CourseChapterNodeEn curNode) {
        int index = 0;
        for (CourseChapterDataEn item : getChapters()) {
            for (CourseChapterNodeEn node : item.getChapter_nodes()) {
                if (node.equals(curNode)) {
                    return index;
                } else {
                    index++;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null when pass_way is null. Read states 0 and 2 start from the first node; any other
     * state goes to the first unread node, falling back to the first node.
     */
    public CourseChapterNodeEn getPlayNote() {
        CourseChapterNodeEn chapterNode = null;
        if (pass_way != null) {
            switch (pass_way.getRead_state()) {
                case 0:
                case 2:
                    chapterNode = getFirstNode();
                    break;
                default:
                    chapterNode = getNextReadNode(null);
                    break;
            }
        }
        return chapterNode;
    }

    /**
     * Counts the nodes marked STATUS_READ and stores the count in pass_way, which must be non-null
     * here.
     */
    public void calculateReadCount() {
        int read_count = 0;
        for (CourseChapterDataEn item : getChapters()) {
            for (CourseChapterNodeEn node : item.getChapter_nodes()) {
                if (node.getHas_read() == CourseChapterNodeEn.STATUS_READ) {
                    read_count++;
                }
            }
        }

        getPass_way().setChapter_read_count(read_count);
    }

    /**
     * An empty chapter list, or chapters with no nodes, yields true. The break ends only the
     * current chapter's loop, but once allRead is false it stays false.
     */
    public boolean calculateHasAllRead() {
        boolean allRead = true;
        for (int i = 0; i < getChapters().size(); i++) {
            ArrayList<CourseChapterNodeEn> nodes = getChapters().get(i).getChapter_nodes();
            for (int j = 0; j < nodes.size(); j++) {
                if (nodes.get(j).getHas_read() != CourseChapterNodeEn.STATUS_READ) {
                    allRead = false;
                    break;
                }
            }
        }
        return allRead;
    }

    /**
     * Returns the id of the chapter that contains the node, or 0 when no node has that id.
     */
    public long getChapterIdByChapterNodeId(int chapterNodeId) {
        for (CourseChapterDataEn item : getChapters()) {
            for (CourseChapterNodeEn node : item.getChapter_nodes()) {
                if (node.getChapter_node_id() == chapterNodeId) {
                    return item.getChapter_id();
                }
            }
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match readEntity in CourseTrainAndChapterEnCreator.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.chapters);
        dest.writeParcelable(this.pass_way, 0);
    }

    public static final Parcelable.Creator<CourseTrainAndChapterEn> CREATOR = new CourseTrainAndChapterEnCreator();
}
