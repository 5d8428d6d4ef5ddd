/*
 * Runs a fixed sequence of LitePal calls on UserInfo: it saves one record, updates rows by id, by
 * condition and all at once, deletes by id, by condition and all at once, then runs finds, a
 * column-limited query, a raw SQL cursor and counts. The find and count results are discarded;
 * only the raw SQL row count is logged.
 */
package cn.taltatra.obdalin.dbhelp;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import org.litepal.crud.DataSupport;

public class LitePalUtil {
    public void operateDB() {
        UserInfo userInfo = new UserInfo();
        userInfo.setCompany("...");
        userInfo.save();

        ContentValues values = new ContentValues();
        values.put("company", "样板公司");
        // Applies the columns in values only to the row with id 2.
        DataSupport.update(UserInfo.class,values, 2L);

        /**数据修改（update操作只能在存在的数据上执行）*/
        DataSupport.updateAll(UserInfo.class, values, "company = ? and title = ?","示例公司","android");

        // With no condition, updateAll applies values to every UserInfo row.
        DataSupport.updateAll(UserInfo.class,values);

        // This overload writes this object's own field values into row 2, not the ContentValues.
        userInfo.update(2L);

        UserInfo.updateAll(UserInfo.class, values, "company = ? and title = ?","示例公司","android");

        userInfo.updateAll();

        /**数据删除*/
        DataSupport.delete(UserInfo.class,2L);
        DataSupport.deleteAll(UserInfo.class, "title = ? and company = ?", "android","示例公司");
        // With no condition, deleteAll removes every UserInfo row, so the finds and counts below
        // run on an emptied table.
        DataSupport.deleteAll(UserInfo.class);

        /**对象删除*/
        if(userInfo.isSaved()) {
            userInfo.delete();
        }

        /**查询*/
        DataSupport.find(UserInfo.class, 1L);

        DataSupport.findFirst(UserInfo.class);


        DataSupport.findLast(UserInfo.class);
        DataSupport.findAll(UserInfo.class,1L,3L,5L,7L);

        /**找到指定id的所有数据，返回一个List<T>集合*/
        DataSupport.findAll(UserInfo.class, 1L, 3L, 5L, 7L);

        /**查找数据库全部数据*/
        DataSupport.findAll(UserInfo.class);

        /**精确查询*/
        DataSupport.where("company = ?","示例公司").find(UserInfo.class);

        /**按照指定的列名查询数据*/
        DataSupport.select("name", "mobile").where("company = ?","示例公司").find(UserInfo.class);

        /**SQL查询*/
        Cursor cursor = DataSupport.findBySQL("select * from news where name=?","xx");
        // The null and moveToFirst checks skip a missing or empty result before getCount is read.
        if(cursor != null && cursor.moveToFirst()){
            int count = cursor.getCount();
            Log.d("TAG", "result is " + count);
        }

        /**条数统计*/
        DataSupport.count(UserInfo.class);

        // Adding where limits the count to rows matching the condition, unlike the plain count
        // above.
        DataSupport.where("company = ?","示例公司").count(UserInfo.class);
    }
}
