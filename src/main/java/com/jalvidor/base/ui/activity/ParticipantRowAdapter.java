/*
 * Lays out the host activity's student list as a grid with four students per row. The adapter
 * keeps no list of its own and reads participantActivity.students on every call. getCount derives
 * the number of rows, getRowStudents slices one row's students out of that list, and getView fills
 * a recycled four-column row from that slice.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvidor.base.ui.entity.StudentEn;
import com.jalvidor.base.ui.offlinetrain.ParticipantLayout;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

class ParticipantRowAdapter extends BaseAdapter{
    /**
     * Owner of the students list that every method here reads directly.
     */
    final TrainingCourseParticipantActivity participantActivity;

    ParticipantRowAdapter(TrainingCourseParticipantActivity trainingCourseParticipantActivity) {
        this.participantActivity=trainingCourseParticipantActivity;
    }

    @Override
    public int getCount() {
        // Ceiling division by four: 9 students give 9/4 = 2 full rows plus 1 for the remainder, so
        // 3 rows; 8 give exactly 2; a null or empty list gives 0 rows.
        return participantActivity.students==null||participantActivity.students.size()==0?0:participantActivity.students.size()%4==0?(participantActivity.students.size()/4):(participantActivity.students.size()/4+1);
    }

    @Override
    public Object getItem(int position) {
        return getRowStudents(position);
    }

    /**
     * Row n covers indexes 4n to 4n+3. For 9 students, row 2 starts at index 8, and the loop stops
     * after one student because index 9 is past the end, so only the last row can hold fewer than
     * four.
     */
    public List<StudentEn> getRowStudents(int position) {
        List<StudentEn> results = new ArrayList<StudentEn>();
        //将要渲染的学生
        int rowStartIndex = position * 4;
        for (int i = 0; i < 4; ++i) {
            int current = rowStartIndex + i;
            if (current >= participantActivity.students.size()) {
                break;
            }
            results.add(participantActivity.students.get(rowStartIndex + i));
        }
        return results;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParticipantRowHolder viewHolder;
        // A new row is inflated and its four column views are looked up once and cached in a
        // holder stored as the view's tag; recycled rows read that holder back instead.
        if (convertView == null) {
            viewHolder = new ParticipantRowHolder();
            convertView = participantActivity.getLayoutInflater().inflate(R.layout.ot_participant_row, parent, false);
            viewHolder.column0 = (ParticipantLayout)convertView.findViewById(R.id.column0);
            viewHolder.column1 = (ParticipantLayout)convertView.findViewById(R.id.column1);
            viewHolder.column2 = (ParticipantLayout)convertView.findViewById(R.id.column2);
            viewHolder.column3 = (ParticipantLayout)convertView.findViewById(R.id.column3);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ParticipantRowHolder) convertView.getTag();
        }

        if (position == 7) {
            List<StudentEn> listStud = getRowStudents(position);
        }
        List<StudentEn> studentRow = getRowStudents(position);
        // The branch follows the slice size of 1 to 4. Unused columns are set INVISIBLE rather
        // than GONE, so they keep their space in the row layout.
        if (studentRow.size() == 1) {
            viewHolder.column0.setItem(studentRow.get(0));
            viewHolder.column1.setVisibility(View.INVISIBLE);
            viewHolder.column2.setVisibility(View.INVISIBLE);
            viewHolder.column3.setVisibility(View.INVISIBLE);
        } else if (studentRow.size() == 2) {
            viewHolder.column0.setItem(studentRow.get(0));
            viewHolder.column1.setItem(studentRow.get(1));
            viewHolder.column2.setVisibility(View.INVISIBLE);
            viewHolder.column3.setVisibility(View.INVISIBLE);
        } else if (studentRow.size() == 3) {
            viewHolder.column0.setItem(studentRow.get(0));
            viewHolder.column1.setItem(studentRow.get(1));
            viewHolder.column2.setItem(studentRow.get(2));
            viewHolder.column3.setVisibility(View.INVISIBLE);
        } else if (studentRow.size() == 4) {
            viewHolder.column0.setItem(studentRow.get(0));
            viewHolder.column1.setItem(studentRow.get(1));
            viewHolder.column2.setItem(studentRow.get(2));
            viewHolder.column3.setItem(studentRow.get(3));
        }
        convertView.setTag(viewHolder);
        return convertView;
    }
}
