package com.bratator.sc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类说明：ID、Drawable、Layout、String、Style查找
 */
public class ResUtil
{
    // 资源类型
    public static final String RES_TYPE_ID = "id";
    public static final String RES_TYPE_STRING = "string";
    public static final String RES_TYPE_STYLE = "style";
    public static final String RES_TYPE_LAYOUT = "layout";
    public static final String RES_TYPE_DRAWABLE = "drawable";
    
    /**
     * 方法功能：Id查找
     * 参数：@param view 父视图
     * 参数：@param context
     * 参数：@param name：R.id.name
     * @return View
     */
    public static View findViewById(final View view,final Context context,final String name)
    {
        return view.findViewById(getResId(context, name));
    }
    
    /**
     * 方法功能：读取assets文件的全部字节
     * 参数：@param context：上下文对象
     * 参数：@param src ：assets文件夹下的文件名称
     * @return byte[] 文件内容
     */
    public static byte[] getBytesFromAssets(Context context,String src) throws IOException
    {
        ByteArrayOutputStream bos=null;
        InputStream inputStream=null;
        try
        {
        	bos=new ByteArrayOutputStream();
        	inputStream=context.getResources().getAssets().open(src);
        	byte[] buffer=new byte[1024];
        	int length=0;
        	while((length=inputStream.read(buffer))>0) bos.write(buffer, 0, length);
        	bos.flush();
        	return bos.toByteArray();
        }
        finally
        {
        	// Closing a ByteArrayOutputStream has no effect and does not throw, so the input
        	// stream is still closed on the next line.
        	if(bos!=null) bos.close();
        	if(inputStream!=null) inputStream.close();
        }
    }
    
    /**
     * 方法功能：读取assets文件内容为字符串
     * 参数：@param context：上下文对象
     * 参数：@param src ：assets文件夹下的文件名称
     * 参数：@param charsetName ：字符集
     * @return String 文件内容
     */
    public static String getStringFromAssets(Context context,String src,String charsetName) throws IOException
    {
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException, so
        // callers see it through the declared throws.
        return new String(getBytesFromAssets(context, src), charsetName);
    }
    
    /**
     * 方法功能：获取res/drawable中的图片资源
     * 参数：@param context
     * 参数：@param name：R.drawable.name
     * @return int
     */
    public static final int getResDrawableId(final Context context,final String name)
    {
        return getResId(context, name, RES_TYPE_DRAWABLE);
    }

    /**
     * 方法功能：获取res/id中的控件Id
     * 参数：@param context
     * 参数：@param name：R.id.name
     * @return int
     */
    public static final int getResId(final Context context, final String name)
    {
        return getResId(context, name, RES_TYPE_ID);
    }
    
    /**
     * 方法功能：获取外置资源id
     * 参数：@param context：上下文
     * 参数：@param name：id名称
     * 参数：@param type：资源类型
     * 返回：@return int
     */
    public static final int getResId(final Context context,final String name,final String type)
    {
        // The name is resolved at run time against this app's package. It returns 0 when no
        // resource of that type and name exists, so callers get 0 rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
    

    /**
     * 方法功能：加载res/layout中的布局
     * 参数：@param context
     * 参数：@param name：R.layout.name
     * @return View
     */
    public static final View getResLayout(final Context context, final String name)
    {
        // With a null root, the inflated view has no parent, and the layout_ attributes of its
        // root element are not applied until it is added to one.
        return LayoutInflater.from(context).inflate(getResId(context, name, RES_TYPE_LAYOUT),null);
    }
    
    
    /**
     * 方法功能：获取res/layout中布局Id
     * 参数：@param context
     * 参数：@param name：R.layout.name
     * @return int
     */
    public static final int getResLayoutId(final Context context, final String name)
    {
        return getResId(context, name, RES_TYPE_LAYOUT);
    }
    
    
    /**
     * 方法功能：获取res/string中的字符信息
     * 参数：@param context
     * 参数：@param name：R.string.name
     * @return String
     */
    public static final String getResString(final Context context, final String name)
    {
        // A name that resolves to 0 makes getString throw Resources.NotFoundException.
        return context.getString(getResStringId(context, name));
    }

    /**
     * 方法功能：获取res/string中的字符Id信息
     * 参数：@param context
     * 参数：@param name：R.string.name
     * @return int
     */
    public static final int getResStringId(final Context context, final String name)
    {
        return getResId(context, name, RES_TYPE_STRING);
    }
    
    

    /**
     * 方法功能：获取style资源
     * 参数：@param context
     * 参数：@param name：R.style.name
     * @return int
     */
    public static final int getResStyleId(final Context context, final String name)
    {
        return getResId(context, name, RES_TYPE_STYLE);
    }
    
    
    
    /**
     * 方法功能：从本地首选项文件中获取字符信息
     * 参数：@param context
     * 参数：@param tableName 文件名称
     * 参数：@param key
     * 参数：@param defValue 默认字符串
     * 返回：@return String 保存的字符串，不存在时返回默认字符串
     */
    public static String getStringFromPreferences(Context context,String tableName,String key,String defValue)
    {
        SharedPreferences preferences=context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
        // This throws ClassCastException if the key holds a value that is not a String.
        return preferences.getString(key, defValue);
    }
    
    /**
     * 方法功能：保存字符信息到本地首选项文件中
     * 参数：@param context
     * 参数：@param tableName 文件名称
     * 参数：@param key
     * 参数：@param value
     */
    public static void setStringToPreferences(Context context,String tableName,String key,String value)
    {
        SharedPreferences preferences=context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread before returning, and its success flag is
        // ignored here.
        editor.commit();
    }
}
