/*
 * Maps subclasses of this class to SQLite tables by reflection: each field whose modifiers are
 * exactly public becomes a column, and the class's simple name is the table name. createTable
 * builds the CREATE statement. The instance methods turn the object into ContentValues and insert,
 * update or delete it through SQLiteHelper, matching rows on the columns listed in PRIMARYKEY.
 * queryLocalDataBase goes the other way, filling new instances from a raw query's cursor by
 * matching column names to fields. Every method names the table by getSimpleName(), so renaming an
 * entity class points it at a different table.
 */
package com.garlerel.sortnetwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garlerel.sortnetwork.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class BaseTable {

	/**
	 * Parenthesized, comma-separated column list such as "(id,name)", appended after "PRIMARY
	 * KEY". The other methods strip the first and last characters and split on commas without
	 * trimming, so names must not have spaces around the commas. Declared here rather than in the
	 * subclass, so it is never picked up as a column.
	 */
	public String PRIMARYKEY; //主键
	
	/**
	 * Text appended after "UNIQUE" in the table constraint, so it must carry its own parentheses.
	 */
	public String UNIQUE ; //唯一键
	
	/**
	 * Text appended after "CHECK" in the table constraint, so it must carry its own parentheses.
	 */
	public String CHECK ; //检查
	
	
	/**
	 * 创建本地数据库表格
	 *
	 * @param Context context
	 * @param Class<? extends BaseTable> tableClazz
	 * @return boolean
	 */
	public static boolean createTable(Context context,
			Class<? extends BaseTable> tableClazz,SQLiteHelper dbHelper) throws Exception{
		if(context == null || tableClazz == null || dbHelper == null){
			throw new Exception("paramer context is null or tableClass isnull or dbHelper is null");
		}
		
		
		String tableName = tableClazz.getSimpleName();
		boolean result = false;
		StringBuilder strCreate = new StringBuilder();
		strCreate.append("CREATE TABLE IF NOT EXISTS ").append(tableName);
		String PRIMARYKEY = null;
		String UNIQUE = null;
		String CHECK = null; 
		Field[] fields = null;
		boolean firstFlag = false;
		// Constraint strings come from a fresh instance, so a subclass must set them in
		// initializers or its constructor, and it needs a no-argument constructor that newInstance
		// can call.
		BaseTable table = tableClazz.newInstance();
		if(table != null){
			PRIMARYKEY = table.PRIMARYKEY; 
			UNIQUE = table.UNIQUE;
			CHECK = table.CHECK;
		}
		
		// Only the subclass's own fields are listed, not inherited ones. Column order follows
		// getDeclaredFields, whose order the JVM does not guarantee.
		fields = tableClazz.getDeclaredFields();
		if (fields == null || fields.length < 0){
			throw new Exception("tableClass have not fields,create table fail");
		}
		
		for (Field field : fields){
			try{
			// The modifier set must equal PUBLIC exactly, so public static or public final fields
			// are not columns.
			if (field.getModifiers() == Modifier.PUBLIC) {
					Class<?> fieldClass = field.getType();
					if (!firstFlag){
						strCreate.append(" (").append(field.getName()).append(" ").append(
								getTypeString(fieldClass));
						firstFlag = true;
					}else{
						strCreate.append(",").append(field.getName()).append(" ").append(
								getTypeString(fieldClass));
					}
				}
			}catch(Exception e){
				//实体中有不去建表的字段，注意实体中字段的修饰符
			}
		}
		
		// With no qualifying field, no statement is run and false is returned. Example: public int
		// id; public String name; PRIMARYKEY "(id)" gives "CREATE TABLE IF NOT EXISTS User (id
		// INTEGER,name VARCHAR,CONSTRAINT 'Pri_User' PRIMARY KEY (id))".
		if (firstFlag) {
			if (PRIMARYKEY != null && !"".equals(PRIMARYKEY)){
				strCreate.append(",CONSTRAINT 'Pri_"+tableName+"' PRIMARY KEY "+PRIMARYKEY);
			}
			if (CHECK != null && !"".equals(CHECK)){
				strCreate.append(",CONSTRAINT 'CHE_"+tableName+"' CHECK "+CHECK);
			}
			if (UNIQUE != null && !"".equals(UNIQUE)){
				strCreate.append(",CONSTRAINT 'Uni_"+tableName+"' UNIQUE "+UNIQUE);
			}
			strCreate.append(")");
			Logger.i("lintest", "***********建表语句"+tableName+"***********\n"+strCreate.toString());
			result = dbHelper.excuteSingleSQL(strCreate.toString());
		}
		
		return result;
	}
	
	/**
	 * 插入该表格对象
	 * 
	 * @param Context
	 *            context,数据库Helper类
	 * @param SQLiteHelper
	 *            dbHelper
	 * @return 新的行的值，如果插入失败，则为-1
	 */
	public long insertLocalDataBase(Context context, SQLiteHelper dbHelper) {
			// Stays -1 when the object has no non-null public field or the insert throws.
			long result = -1;
			if (context == null || dbHelper == null) {
				return result;
			}
			ContentValues value = null;
			try {
				value = newContentValues(this);
				if (value == null) {
					return result;
				} else {
					result = dbHelper.insert(this.getClass().getSimpleName(), null, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

	// 2.封装更新数据库方法

	/**
	 * 更新数据库数据
	 * @param [params]
	 * @return [int]
	 * @throws 
	 */
	public int updateLocalDataBase(Context context, SQLiteHelper dbHelper) {
		// Returns 0 with nothing updated when PRIMARYKEY is unset or none of its columns has a
		// value, because then no WHERE clause is built.
		int result = 0;
		if (context == null || dbHelper == null) {
			return result;
		}
		try {
			ContentValues value = null;
			value = newContentValues(this);
			if (value == null) {
				return result;
			}
			String[] priFields = null;
			StringBuilder whereClause = null;
			ArrayList<String> whereArgsL = null;
			if (PRIMARYKEY != null && !"".equals(PRIMARYKEY)) {
				// Drops the surrounding parentheses: "(id,name)" becomes "id,name", then splits to
				// {"id","name"}.
				String temp_PRIMARYKEY = PRIMARYKEY.substring(1, PRIMARYKEY.length()-1);
				if (temp_PRIMARYKEY == null || "".equals(temp_PRIMARYKEY)) return result;
				priFields = temp_PRIMARYKEY.split(",");
				if (priFields != null && priFields.length > 0) {
					boolean firstFlag = true;
					for (int i = 0; i < priFields.length; i++) {
						if (priFields[i] != null && !"".equals(priFields[i])) {
							// Key values are read back from the ContentValues, so they are the
							// toString() forms of the fields. A key field that is null is left out
							// of the condition, not matched against NULL.
							String vaule = value.getAsString(priFields[i]);
							if (vaule != null) {
								if (firstFlag) {
									if (whereClause == null)
										whereClause = new StringBuilder();
									whereClause.append(priFields[i] + "=?");
									if (whereArgsL == null)
										whereArgsL = new ArrayList<String>();
									whereArgsL.add(vaule);
									firstFlag = false;
								} else {
									whereClause.append(" AND "+priFields[i] + "=?");
									whereArgsL.add(vaule);
								}

							}
						}
					}
				}

			}
			if (whereClause != null) {
				String[] whereArgs = new String[whereArgsL.size()];
				whereArgsL.toArray(whereArgs);
				result = dbHelper.update(this.getClass().getSimpleName(), value,
						whereClause.toString(), whereArgs);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 4.封装删除方法

	/**
	 * 删除数据库中的数据
	 * @param [params]
	 * @return [int]
	 * @throws 
	 */
	public int deleteLocalDataBase(Context context, SQLiteHelper dbHelper) {
		// Returns 0 when no condition could be built, so an object with no values never deletes
		// the whole table.
		int result = 0;
		if (context == null || dbHelper == null) {
			return result;
		}
		try {
			StringBuilder whereClause = null;
			ArrayList<String> whereArgsL = null;
			if (PRIMARYKEY != null && !"".equals(PRIMARYKEY)) {
				// Same key parsing as in updateLocalDataBase, but values are read straight from
				// the fields through getFieldValue.
				String temp_PRIMARYKEY = PRIMARYKEY.substring(1, PRIMARYKEY.length()-1);
				String[] priFields = temp_PRIMARYKEY.split(",");
				if (priFields != null && priFields.length > 0) {
					boolean firstFlag = true;
					for (String fieldName : priFields) {
						if (fieldName != null && !"".equals(fieldName)) {
							Object vaule = getFieldValue(this, fieldName);
							if (vaule != null) {
								if (firstFlag) {
									if (whereClause == null)
										whereClause = new StringBuilder();
									whereClause.append(fieldName + "=?");
									if (whereArgsL == null)
										whereArgsL = new ArrayList<String>();
									whereArgsL.add(vaule.toString());
									firstFlag = false;
								} else {
									whereClause.append(" AND "+fieldName + "=?");
									whereArgsL.add(vaule.toString());
								}
							}
						}
					}
				}

			} else {
				// Without a primary key, every non-null exactly-public field becomes an equality
				// condition. Primitive fields are never null, so an int left at 0 still adds
				// "field=?" with "0".
				boolean firstFlag = true;
					// 通过反射获取子类的Class对象
				Field[] fields = this.getClass().getDeclaredFields();

				for (int i = 0, len = fields.length; i < len; i++) {
					Field field = fields[i];
					// 获取字段的修饰符
					int mod = field.getModifiers();
					// 检测是否是公有
					if (mod == Modifier.PUBLIC) {

						// 设置访问权限
						field.setAccessible(true);
						Object vaule = null;
						try {
							vaule = field.get(this);
						} catch (Exception e) {

							e.printStackTrace();
						}
						if (vaule != null) {
							if (!firstFlag) {
								whereClause.append(" AND "+field.getName() + "=?");
								whereArgsL.add(vaule.toString());
							} else {
								if (whereClause == null)
									whereClause = new StringBuilder();
								whereClause.append(field.getName() + "=?");
								if (whereArgsL == null)
									whereArgsL = new ArrayList<String>();
								whereArgsL.add(vaule.toString());
								firstFlag = false;
							}
						}
					}
				}
			}
			if (whereClause != null) {
				String[] whereArgs = new String[whereArgsL.size()];
				whereArgsL.toArray(whereArgs);
				result = dbHelper.delete(this.getClass().getSimpleName(),
						whereClause.toString(), whereArgs);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 5.若存在则修改，若不存在则插入数据

	/**
	 * 数据库插入数据或更新
	 * @param [params]
	 * @return [boolean]
	 * @throws 
	 */
	public boolean insertOrUpdateLocalDataBase(Context context,
			SQLiteHelper dbHelper) {
		boolean result = false;
		if (context == null || dbHelper == null) {
			return result;
		}
		try {
			String[] priFields = null;
			StringBuilder whereClause = null;
			ArrayList<String> whereArgsL = null;
			Cursor cursor = null;
			// -1 means existence is unknown (no usable key or the query failed), 1 means a
			// matching row exists, 0 means none.
			int isExit = -1;
			if (PRIMARYKEY != null && !"".equals(PRIMARYKEY)) {
				String temp_PRIMARYKEY = PRIMARYKEY.substring(1, PRIMARYKEY.length()-1);
				priFields = temp_PRIMARYKEY.split(",");
				if (priFields != null && priFields.length > 0) {
					boolean firstFlag = true;
					for (String fieldName : priFields) {
						if (fieldName != null && !"".equals(fieldName)) {
							Object vaule = getFieldValue(this, fieldName);

							if (vaule != null) {
								if (firstFlag) {
									if (whereClause == null)
										whereClause = new StringBuilder();
									whereClause.append(fieldName + "=?");
									if (whereArgsL == null)
										whereArgsL = new ArrayList<String>();
									whereArgsL.add(vaule.toString());
									firstFlag = false;
								} else {
									whereClause.append(" AND "+fieldName + "=?");
									whereArgsL.add(vaule.toString());
								}
							}
						}
					}
				}
			} 

			if (whereClause != null) {

				try {
					String[] whereArgs = new String[whereArgsL.size()];
					whereArgsL.toArray(whereArgs);
					// Projects just the key columns, since only the row count matters.
					cursor = dbHelper.query(this.getClass().getSimpleName(),
							priFields, whereClause.toString(), whereArgs, null,
							null, null);
					if (cursor == null) {
						isExit = -1;
					} else {
						if (cursor.getCount() > 0) {
							isExit = 1;
						} else {
							isExit = 0;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					isExit = -1;
				} finally {
					if (cursor != null) {// 不关闭的话会出现内存泄漏
						cursor.close();
					}
				}
			}
			// A known state picks insert or update directly. In the unknown case the insert is
			// tried first and the update only if the insert gives no positive row id.
			if (isExit == 0) {
				result = insertLocalDataBase(context, dbHelper) > 0;
			} else if (isExit == 1) {
				result = updateLocalDataBase(context, dbHelper) > 0;
			} else {
				long tempInsert = insertLocalDataBase(context, dbHelper);
				if (tempInsert > 0) {
					result = true;
				} else {
					int tempUpdate = updateLocalDataBase(context, dbHelper);
					result = tempUpdate > 0;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param [context, dbHelper, resultClazz, sqlStr]
	 * @return [java.util.ArrayList<T>]
	 * @throws 
	 * @Description 查询
	 */
	public static <T>  ArrayList<T> queryLocalDataBase(Context context,
			SQLiteHelper dbHelper,Class<T> resultClazz, String sqlStr) {
		// Stays null, not empty, when the arguments are missing, the query returns no rows or the
		// first row fails.
		ArrayList<T> result = null;
		if (context == null || dbHelper == null || resultClazz == null 
				|| sqlStr == null || "".equals(sqlStr)) {
			return result;
		}
		Cursor c = null;
		try {
			c = dbHelper.queryTheCursor(sqlStr.toString());
			T recorder = null;
			String columnName = null;
			Field field = null;

			// 判断游标是否为空
			if (c == null || c.getCount() <= 0) {
				return null;
			}
			// 遍历游标
				while (c.moveToNext()) {
					// Each row needs a new instance, so the result class must have an accessible
					// no-argument constructor.
					recorder = resultClazz.newInstance();
					if (recorder != null) {
						for (int i = 0, len = c.getColumnCount(); i < len; i++) {
							// 获取指定列名的列
							columnName = c.getColumnName(i);
							// Strips a table qualifier: a column named "u.name" maps to field
							// "name".
							int mIndex = columnName.lastIndexOf('.');
							if (mIndex >= 0)
								columnName = columnName.substring(mIndex + 1);

							// 获取字段
							try {
								// Field lookup tries the exact column name, then lower case, then
								// upper case. A column matching none of them is skipped.
								field = resultClazz.getDeclaredField(columnName);
							} catch (Exception ex1) {
								try {
									field = resultClazz
											.getDeclaredField(columnName
													.toLowerCase());
								} catch (Exception ex2) {
									try {
										field = resultClazz
												.getDeclaredField(columnName
														.toUpperCase());
									} catch (Exception ex3) {
										continue;
									}
								}
							}
							if (field != null) {
								try {
									field.setAccessible(true);
									Class<?> fieldTypeClass = field.getType();
									// Only int, long, String, double, float, short, byte and char
									// fields are filled. A field of any other type keeps its
									// default value.
									if (int.class
											.isAssignableFrom(fieldTypeClass)) {

										field.setInt(recorder, c.getInt(i));
									} else if (long.class
											.isAssignableFrom(fieldTypeClass)) {
										field.setLong(recorder, c.getLong(i));
									} else if (String.class
											.isAssignableFrom(fieldTypeClass)) {
										field
												.set(recorder, c
														.getString(i));
									} else if (double.class
											.isAssignableFrom(fieldTypeClass)) {
										field.setDouble(recorder, c.getDouble(i));
									} else if (float.class
											.isAssignableFrom(fieldTypeClass)) {
										field.setFloat(recorder, c.getFloat(i));
									} else if (short.class
											.isAssignableFrom(fieldTypeClass)) {
										field.setShort(recorder, c
												.getShort(i));
									}else if (Byte.TYPE
											.isAssignableFrom(fieldTypeClass)) {
										// Byte and char are read as text. A byte must parse as a
										// decimal number, and a char takes the first character of
										// the string. Any exception is caught per column, so the
										// row is still added.
										String param4temp = c.getString(i);
										field.setByte(recorder,
												Byte.parseByte(param4temp));
									} else if (Character.TYPE
											.isAssignableFrom(fieldTypeClass)) {
										String param4temp = c.getString(i);
										field.setChar(recorder,
												param4temp.toCharArray()[0]);
									}  else {
										new Exception("unknow type 4 "
												+ field.getName() + "("
												+ field.getType().getName()
												+ ")");

									}
									
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
						if (result == null)
							result = new ArrayList<T>();
						result.add(recorder);
					} else{
						throw new Exception(resultClazz.getName()+"不能够被实例化");
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;

	}

	/**
	 * 获取的contentValue
	 * @param [bean]
	 * @return [android.content.ContentValues]
	 * @throws 
	 */
	public static ContentValues newContentValues(Object bean) {
		// Stays null unless at least one qualifying field is non-null, which callers use to skip
		// the write.
		ContentValues value = null;
		if (bean != null) {
			Class<?> objClazz = bean.getClass();
			// 获取所有的字段
			Field[] fields = objClazz.getDeclaredFields();
			if (fields != null && fields.length > 0) {
				for (Field field : fields) {
					// 获取字段的修饰符
					int mod = field.getModifiers();
					// 检测是否是公有
					if (mod == Modifier.PUBLIC) {
						try {
							// 设置访问权限
							field.setAccessible(true);
							Object fieldVal = field.get(bean);
							if (fieldVal != null) {
								if (value == null) {
									value = new ContentValues();
								}
								// Every value is stored as its toString() text, whatever the
								// field's type, and SQLite column affinity then converts it.
								value.put(field.getName(), fieldVal.toString());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

			}

		}
		return value;
	}

	/**
	 * 获取字段的值
	 * @param [bean, fieldName]
	 * @return [java.lang.Object]
	 * @throws 
	 */
	public static Object getFieldValue(Object bean, String fieldName) {
		Object fieldVal = null;
		try {
			if (bean != null && fieldName != null && !"".equals(fieldName)) {
				Class<? extends Object> objClazz = bean.getClass();
				// getDeclaredField throws for an unknown name rather than returning null. The
				// catch below then leaves the result null.
				Field field = objClazz.getDeclaredField(fieldName);
				if (field == null) {
					fieldVal = null;
				} else {
					// 获取字段的修饰符
					int mod = field.getModifiers();
					// 检测是否是公有
					if (mod == Modifier.PUBLIC) {
						// 设置访问权限
						field.setAccessible(true);
						fieldVal = field.get(bean);
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return fieldVal;
	}

	/**
	 * 获取SQLite的类型
	 * @param [clazz]
	 * @return [java.lang.String]
	 * @throws 
	 */
	private static String getTypeString(Class<?> clazz) {
		String result = null;
		try {
			if (clazz != null) {
				// short, int and long map to INTEGER, String to VARCHAR, and double and float to
				// DOUBLE.
				if (short.class.isAssignableFrom(clazz)
						|| int.class.isAssignableFrom(clazz)
						|| long.class.isAssignableFrom(clazz)) {
					result = "INTEGER";
				} else if (String.class.isAssignableFrom(clazz)) {
					result = "VARCHAR";
				} else if (double.class.isAssignableFrom(clazz)
						|| float.class.isAssignableFrom(clazz)) {
					result = "DOUBLE";
				} else {
					new Exception("warm:unsupport type 4" + clazz.getName()
							+ ",so defined default");
				}
			}
		} catch (Exception e) {
		}
		// Unsupported types such as boolean yield an empty string, so the column is declared with
		// no type.
		if(result==null){
			result="";
		}
		return result;
	}
}
