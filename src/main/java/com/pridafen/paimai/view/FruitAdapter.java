/*
 * Shows each Fruit as one line of text built from its title, text and tips, inflating the layout
 * passed to the constructor and reusing rows through a ViewHolder.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Fruit;

import java.util.List;

public class FruitAdapter extends ArrayAdapter<Fruit> {

    /**
     * getView inflates this layout, so the layout must contain a fruit_name TextView.
     */
    private int resourceId;

    public FruitAdapter(Context context,int textViewResourceId,List<Fruit> objects){
        super(context,textViewResourceId,objects);
        resourceId = textViewResourceId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Fruit fruit = getItem(position); // 获取当前项的Fruit实例
        View view ;
        ViewHolder viewHolder;
        if (convertView == null){
            //如果是第一次加载此界面（当convertView为空时，说明不是复用的），那么进行解析布局文件和创建ViewHolder。
            //将ViewHolder存放在View中（调用View的setTag()方法，将viewHolder对象存储在View中），
            // View可以取出ViewHolder用于解析复用如果convertView不为空，
            //如果是复用的（convertView不为空），就直接使用之前已经存储在View中ViewHolder。避免每次都要重新解析布局文件和创建ViewHolder。
            view = LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.fruitName = view.findViewById(R.id.fruit_name);
            view.setTag(viewHolder); // 将ViewHolder存储在View中
        }else{
            view= convertView;
            viewHolder=(ViewHolder)view.getTag();
        }
        // The three parts are joined with no separator, so title "A", text "B" and tips "C" show
        // as "ABC"; a null part shows as the text "null".
        viewHolder.fruitName.setText(fruit.getTitle()+fruit.getText()+fruit.getTips());
        return view;

    }

    class ViewHolder{
        TextView fruitName;
    }

}
