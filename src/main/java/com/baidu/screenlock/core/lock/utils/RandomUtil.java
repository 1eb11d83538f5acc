package com.baidu.screenlock.core.lock.utils;

import java.util.ArrayList;
import java.util.Random;

public class RandomUtil {
	
	/**
	 * Returns a new reordered list, or an empty one for null or empty input; if copying throws,
	 * the input itself is returned.
	 */
	public static  <T> ArrayList<T> getNRandomList(ArrayList<T> datas){
		ArrayList<T> newdatas = new ArrayList<T>();
		if(datas != null && datas.size() > 0){
			try {
  			int[] sequences = getSequence(datas.size());
  			if(sequences != null && sequences.length > 0){
          	for(int i = 0; i < sequences.length; i ++){
          			newdatas.add(datas.get(sequences[i]));
          	}
  			}
  			
      		datas=newdatas;
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
		} else {
			datas = newdatas;
		}
		return datas;
	}
	/**
	 * 在一串整形数组中取一组排序随机的数组  
	 * 
	 * @param count 此功能的实现流程是：设置每一个数字都是正索引，然后往任意位置调整，
	 * 			因为假设每次调整成功之后，这些数字就是无序的，满足要求
	 * @return count的随机排序，无重复
	 */
	public static int[] getSequence(int count) {
		int[] sequence = new int[count];
		for (int index = 0; index < count; index++) {
			sequence[index] = index; // 用序列初始化
		}

		Random r = new Random();

		// Each index is swapped with a random position in [index, count), so the values stay a
		// permutation without repeats.
		for (int index = 0; index < count; index++) {
			int position = index + r.nextInt(count - index);// 获得一个随机位置
			int temp = sequence[index];// 调换两个下标的值
			sequence[index] = sequence[position];
			sequence[position] = temp;
		}
		return sequence;
	}

}
