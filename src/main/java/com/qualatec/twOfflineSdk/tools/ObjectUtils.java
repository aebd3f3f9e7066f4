/*
 * Reflection helpers that look up, list and assign fields declared directly on an object's runtime
 * class, logging failures instead of throwing them.
 */
package com.qualatec.twOfflineSdk.tools;

import java.lang.reflect.Field;

public class ObjectUtils {
	
	// 根据属性名获得属性对象
	public static Field getFieldByName(Object object, String fieldName) {
		Field field = null;
		try {
			// getDeclaredField ignores inherited fields, so a field declared on a superclass gives
			// null here.
			field = object.getClass().getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			LogUtils.i("NoSuchFieldException");
		}
		return field;
	}
	
	// 获得所有属性名
	public static String[] getFieldNames(Object object) {
		// Returned as null when getDeclaredFields throws SecurityException.
		String[] fieldNames=null;
        try {  
            Field[] fields=object.getClass().getDeclaredFields();  
            fieldNames=new String[fields.length];  
            for(int i=0;i<fields.length;i++){                  
                System.out.println("fields[i].getType():" + fields[i].getType());  
                fieldNames[i]=fields[i].getName();  
            }
        } catch (SecurityException e) {  
        	LogUtils.i("SecurityException:"+e.getMessage());   
        }  
        return fieldNames;  
    }  
	// 修改对象的属性值
	public static void setFieldValue(Field field, Object object, Object value) {
		try {
			// Allows writing private fields; any failure, including a value of the wrong type, is
			// only logged.
			field.setAccessible(true);
			field.set(object, value);
		} catch (Exception e) {
			LogUtils.i("属性不存在");
		}
	}
	

}
