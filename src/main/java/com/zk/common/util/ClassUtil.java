/*
 * Reflection and classpath helpers that fill beans from loosely typed input, locate classpath
 * directories and find classes. The main path is objectToBean: the input (a map such as request
 * parameters, a bare id as Integer or plain string, or a JSON string) becomes a map. Each private
 * or protected field of the target bean is matched against the map keys by its prefixed name.
 * Values are converted by convertValueByClass and written through public setters found by
 * getClassSetMethod, and dotted keys recurse into nested beans. objIdsToBeanList runs this for
 * each element of an array or collection, while the scanning helpers work either through
 * Reflections or by walking class directories on disk.
 */
package com.zk.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.json.JSONUtil;
import org.codehaus.jettison.json.JSONException;
import org.directwebremoting.json.parse.JsonParseException;
import org.reflections.Reflections;
import org.reflections.scanners.FieldAnnotationsScanner;

/**
 * 类工具类
 */
public class ClassUtil {
	private static Logger logger = Logger.getLogger(ClassUtil.class);
	/**
	 * Base package scanned by the overloads that take no package argument.
	 */
	public final static String DEFAULT_PACKAGE = "com.zk";
	
	/**
	 * 获取classpath绝对路径
	 */
	public static String getClassPath() {
		String classPath = null;
		try {
			// The URL of the classpath root; when that lookup fails (a null resource gives a
			// NullPointerException here) the fallback resolves relative to this class's own
			// package directory instead.
			classPath = ClassUtil.class.getResource("/").getPath();
		} catch (Exception e) {
			classPath = ClassUtil.class.getResource("").getPath();
		}

		// URL paths encode spaces as %20, so a directory such as "my app" would otherwise not be
		// found on disk.
		classPath = classPath.replaceAll("%20", " ");

		return classPath;
	}
	
	/**
	 * 获取config配置文件路径
	 */
	public static String getConfPath() {
		return getClassPath() + "/conf";
	}
	
	public static String getModifyConfPath() {
		return getClassPath() + "/modifyConf";
	}
	
	/**
	 * 获取项目根路径
	 */
	public static String getRootPath(){
		return System.getProperty("webapp.root");         	
	}
	
	public static boolean isExistClass(String className){
		boolean isExistClass=true;
		try{
			// Class.forName also initializes the class; any Exception such as
			// ClassNotFoundException means absent, while Errors raised during loading are not
			// caught here.
			Class.forName(className);
		}catch(Exception e){
			isExistClass=false;
		}
		return isExistClass;
	}
	
	
	/**
	 * 获取类字段
	 * @param clazz
	 */
	public static Field[] getClaasField(Class<?> clazz){
		return clazz.getDeclaredFields();
	}
	
	/**
	 * 判断字段是否存在该类中
	 * @param clazz
	 * @param fieldName
	 * @return
	 */
	public static boolean fieldIsExist(Class<?> clazz,String fieldName){
		// Uses the hierarchy-wide field list, so a field inherited from a superclass also counts
		// as existing.
		Field[] fields=getDeclaredFields(clazz);
		for(int i=0;i<fields.length;i++){
			if(fieldName.equals(fields[i].getName())){
				return true;
			}
		}
		return false;
	}
	
	
	
	/**
	 * 根据get方法名与类获取对应方法
	 * 
	 * @param clazz
	 *            Class
	 * @param methodName
	 *            String
	 * @return Method
	 */
	public static Method getClassGetMethod(Class<?> clazz, String methodName)
			throws Exception {
		// A bare property name is turned into an accessor name: "name" becomes "getName", while
		// "getName" is kept; "getname" does not match the pattern and becomes "getGetname". An
		// empty name throws on substring.
		if (!methodName.matches("get[A-Z].*")) {
			methodName = "get" + methodName.substring(0, 1).toUpperCase()
					+ methodName.substring(1, methodName.length());
		}

		// getMethod finds only public methods, inherited ones included, and throws
		// NoSuchMethodException when none matches.
		return clazz.getMethod(methodName);
	}

	/**
	 * 根据set方法名与类获取对应方法
	 * 
	 * @param objClass
	 *            Class
	 * @param methodName
	 *            String
	 * @param typeClass
	 *            Class
	 * @return Method
	 */
	public static Method getClassSetMethod(Class<?> objClass,
			String methodName, Class<?>... typeClass) throws Exception {
		if (!methodName.matches("set[A-Z].*")) {
			methodName = "set" + methodName.substring(0, 1).toUpperCase()
					+ methodName.substring(1, methodName.length());
		}

		// The parameter types must match the declared setter signature exactly; a setter taking
		// int is not found when Integer.class is passed.
		return objClass.getMethod(methodName, typeClass);
	}
	
	public static Field[] getDeclaredFields(Class<?> entityClass) {
		// Unlike getClaasField, this includes fields declared in every superclass.
		return FieldUtils.getAllFields(entityClass);
	}
	
	/**
	 * 根据前台选中ID,生成注入到entity的集合对象
	 * @param entityBean 指定类
	 * @param dataObj 数据类(list存储): <br>
	 * 					1.String[]/Integer[] :[{id:1},{id:2}...] <br>
	 * 					2.JSONArray :[{id:'1'},{id:'2'}...] <br>
	 * 					3.Object :[json字符串{id:1}]<br>
	 * @return 解析后的集合对象(list存储)
	 * @throws Exception
	 */
	public static List<?> objIdsToBeanList(Object entityBean,Object dataObj) throws Exception{
		List<Object> retDataList = new ArrayList<Object>();
		List<?> list = new ArrayList<Object>();
		
		// Dispatch is on the exact runtime class, so subclasses of these types fall through to the
		// Collection cast, which throws for anything that is not a Collection.
		if (dataObj.getClass().equals(String[].class)) {
			list = Arrays.asList((String[])dataObj);
		} else if (dataObj.getClass().equals(Integer[].class)) {
			list = Arrays.asList((Integer[])dataObj);
		} else if (dataObj.getClass().equals(org.codehaus.jettison.json.JSONArray.class)) {
			org.codehaus.jettison.json.JSONArray array = (org.codehaus.jettison.json.JSONArray) dataObj;
			List<String> tempList = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				// Each element becomes a string: a JSON object element gives a JSON text, a plain
				// value such as 3 gives "3", which objectToBean reads as an id.
				tempList.add(array.get(i).toString());
			}
			list = tempList;
		} else {
			list = new ArrayList<Object>((Collection<?>) dataObj);
		}
		
		for (Object object : list) {
			// A fresh instance of the bean's class is made for each element, which requires an
			// accessible no-argument constructor; no prefix is used, so keys must match field
			// names directly.
			retDataList.add(objectToBean(entityBean.getClass().newInstance(), object, null));
		}
		
		return retDataList;
	}
	
	/**
	 * Json字符串或数组ID值: <br>
	 * 1.json字符串:[{id:'1'},{id:'2'}] <br>
     * 2.数组:id[]=1,id[]=2 或 id=1,id=2 <br>
	 * @param entityBean 指定类
	 * @param dataObj 数据类 : <br>
	 *                   1.json字符串:  [{id:'1'},{id:'2'}...] <br>
	 *                   2.数组ID:id:1，id:2......<br>
	 * @param entityName  指定类名
	 * @return 指定类Bean
	 */
	public static Object objectToBean(Object entityBean, Object dataObj,
			String entityName) {
		return objectToBean(entityBean, dataObj, entityName, null);
	}

	/**
	 * 
	 * @param entityBean
	 *            指定类
	 * @param dataObj
	 *            数据类 : 1.Json对象 2.或数组参数 : <br>
	 *            1.id[]=1,id[]=2 或 id=1,id=2 <br>
	 *            2.id[0].code=10001,id[1].code=10001或
	 *            id.code=10001,id.code=10001,一个类一个id: <br>
	 *            id[0].userInfo[0].code=100,id[1].userInfo[0].code=102
	 *            ,一个类多个id: <br>
	 *            json字符串:
	 *            [{"id":"1523","txnSt":"2","employeeRId":{"code":"10","currentNodeNo":1}
	 *            ,"currentNodeNo":1},{"id":"1573","txnSt":"2"
	 *            ,"employeeRId":{"code":"11","currentNodeNo":1},"currentNodeNo":2}]
	 * @param entityName
	 *            指定类名
	 * @param split
	 *            指定类名与字段名连接符
	 * @return 指定类Bean
	 */
	@SuppressWarnings("unchecked")
	public static Object objectToBean(Object entityBean, Object dataObj,
			String entityName, String split) {
		try {
			Map<?, ?> map = null;
			// The prefix for a top-level call is empty; for a nested call with entityName
			// "employeeRId" it becomes "employeeRId." so that the nested bean's field "code" is
			// looked up as key "employeeRId.code".
			split = (split == null ? "." : split);
			entityName = (entityName == null ? "" : (!entityName.equals("") ? (entityName + split)
					: entityName));

			Class<?> entityClass = entityBean.getClass();
			Field[] fields = getDeclaredFields(entityClass);

			for (Field f : fields) {
				String fieldName = f.getName();
				
				// 仅处理修饰符恰好为private或protected的字段
				int mod = f.getModifiers();
				// The comparison is on the whole modifier set, so a field declared private final
				// (PRIVATE | FINAL) or private static is skipped.
				if(mod != Modifier.PRIVATE && mod != Modifier.PROTECTED){
					continue;
				}

				// The input is normalised again for every field; any class whose name contains
				// "Map" is treated as a Map, which already covers the listed implementations.
				if (dataObj.getClass().toString().contains("Map") || dataObj.getClass().equals(Map.class)
						|| dataObj.getClass().equals(HashMap.class) || dataObj.getClass().equals(TreeMap.class)
						|| dataObj.getClass().equals(LinkedHashMap.class) || dataObj.getClass().equals(Hashtable.class)
						|| dataObj.getClass().equals(WeakHashMap.class)) {
					map = (Map<?, ?>) dataObj;
				} else if(dataObj.getClass().equals(Integer.class) || (dataObj.getClass().equals(String.class) && !String.valueOf(dataObj).trim().startsWith("{"))){
					Map<String,Integer> tempMap = new HashMap<String,Integer>();
					tempMap.put("id", Integer.parseInt(String.valueOf(dataObj).trim()));
					map = tempMap;
				}
				else {
					// Any other input is parsed as JSON text and must give a JSON object, or the
					// cast fails.
					map = (Map<?, ?>) JSONUtil.deserialize(dataObj.toString());
				}

				for (Map.Entry<?, ?> entry : map.entrySet()) {
					String key = entry.getKey().toString();
					Object value = entry.getValue();
					// Request parameter maps hold String[] values, of which only the first element
					// is used; other values are turned into their string form.
					value = "String[]".equals(value.getClass().getSimpleName()) ? ((String[]) value)[0] : value.toString();
					
					String entityFieldName = entityName + fieldName;
					// A key such as "employeeRId.code" for field employeeRId means the field is
					// itself a bean: a new instance of the field type is filled recursively from
					// the same map using the longer prefix, then set on the parent. The test uses
					// contains, not startsWith.
					if (key.contains(entityFieldName + split)) {
						Class<?> fieldEntityClass = Class.forName(f.getType().getName());
						
						Object object = fieldEntityClass.newInstance();
						object = objectToBean(object, map, entityFieldName,	split);
						
						Method m = getClassSetMethod(entityClass,fieldName, fieldEntityClass);
						m.invoke(entityBean, object);
						// One matching key is enough for each field, so later keys for the same
						// field are ignored.
						break;
					} else if (entityFieldName.equals(key)) {
						Object convertValue = convertValueByClass(value, f.getType().getName());
						// When conversion gives null the loop keeps scanning, so a later key of
						// the same name can still supply a usable value.
						if (Validator.isNotNull(convertValue)) {
							Method m = getClassSetMethod(entityClass, fieldName, f.getType());
							m.invoke(entityBean, convertValue);
							break;
						}
					}
				}

			}

		} catch (Exception e) {
			// Any failure stops filling at that point; fields set before it keep their values and
			// the bean is still returned.
			System.out.println("objectToBean----" + dataObj);
			logger.error("exception：", e);
		}
		return entityBean;
	}

	/**
	 * 通过类型解析Obj类型
	 * @param value
	 * @param typeClass
	 * @return
	 */
	public static Object convertValueByClass(Object value, String typeClass) {
		try {
			// Matching is by substring of the lowercased type name, so "int" and
			// "java.lang.Integer" both match "int"; the order of the tests decides which branch
			// wins.
			typeClass = typeClass.toLowerCase();
			
			if (typeClass.contains("int")) {
				value = Integer.parseInt(String.valueOf(value));
			} else if (typeClass.contains("long")) {
				value = Long.parseLong(String.valueOf(value));
			} else if (typeClass.contains("short")) {
				value = Short.parseShort(String.valueOf(value));
			} else if (typeClass.contains("float")) {
				value = Float.parseFloat(String.valueOf(value));
			} else if (typeClass.contains("double")) {
				value = Double.parseDouble(String.valueOf(value));
			} else if (typeClass.contains("bigdecimal")) {
				value = new BigDecimal(String.valueOf(value));
			} else if (typeClass.contains("boolean")) {
				value = Boolean.parseBoolean(String.valueOf(value));
			} else if (typeClass.contains("byte")) {
				value = Byte.parseByte(String.valueOf(value));
			} else if (typeClass.contains("char")) {
				// Only the first character is kept, e.g. "abc" gives 'a'; an empty string throws
				// and yields null.
				value = String.valueOf(value).charAt(0);
			} else if(typeClass.contains("timestamp") || typeClass.contains("date")){
				if("".equals(value) || value == null){
					value = null;
				}else{
				
					SimpleDateFormat longDateFormat = new SimpleDateFormat(
							EnvironmentUtil.getSysLongDataFmt()); 
					SimpleDateFormat shortDateFormat = new SimpleDateFormat(
							EnvironmentUtil.getSysShortDataFmt());
					Date date = null;
					try{
						// Formats are tried in turn: the system long and short formats, then
						// "yyyy-MM-dd HH:mm:ss", then "yyyy-MM-dd". If the last also fails its
						// ParseException reaches the outer catch and the result is null.
						date = longDateFormat.parse(String.valueOf(value));
					}catch(ParseException e){
						try{
							date = shortDateFormat.parse(String.valueOf(value));
						}catch(ParseException e1){
							try{
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								date = dateFormat.parse(String.valueOf(value));
							}catch(ParseException e2){
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
								date = dateFormat.parse(String.valueOf(value));
							}
						}
					}
					if(typeClass.contains("timestamp")){
						value = new Timestamp(date.getTime());
					} else {
						value = date;
					}
				}
			}
			else {
				// Types matching none of the tests, String included, receive the string form of
				// the value.
				value = String.valueOf(value);
			}
		} catch (Exception e) {
			// A value that cannot be parsed, e.g. "abc" for an Integer field, becomes null rather
			// than an exception, which objectToBean treats as no value.
			value = null;
		}
		return value;
	}

	/**
	 * 根据注解获取类
	 */
	public static Set<Class<?>> getTypesAnnotatedWith(
			Class<? extends Annotation> annotation, String reflectPackage) {
		// Each call builds a new Reflections index by scanning the classpath under the given
		// package prefix.
		Reflections reflections = new Reflections(reflectPackage);
		return reflections.getTypesAnnotatedWith(annotation);
	}
	
	/**
	 * 根据注解获取类
	 */
	public static Set<Class<?>> getTypesAnnotatedWith(
			Class<? extends Annotation> annotation) {
		Reflections reflections = new Reflections(DEFAULT_PACKAGE);
		return reflections.getTypesAnnotatedWith(annotation);
	}
	
	/**
	 * 根据注解获取字段
	 */
	public static Set<Field> getFieldAnnotatedWith(
			Class<? extends Annotation> annotation) {
		// Field annotations are indexed only when FieldAnnotationsScanner is registered, which is
		// why it is passed here.
		Reflections reflections = new Reflections(DEFAULT_PACKAGE, new FieldAnnotationsScanner());
		return reflections.getFieldsAnnotatedWith(annotation);
	}

	/**
	 * 获取实现指定接口的类
	 * @param interfaceClass  接口类
	 * @return
	 */
	public static <T> List<Class> getAllClassByInterface(Class<T> interfaceClass) {
		List<Class> ret = new ArrayList<Class>();

		// Subtypes are searched only under DEFAULT_PACKAGE, and the set is copied into a raw-typed
		// list.
		Set<Class<? extends T>> subTypes = getSubTypesOfClass(interfaceClass, DEFAULT_PACKAGE);
		for (Class<? extends T> cls : subTypes) {
			ret.add(cls);
		}

		return ret;
	}
	
	public static <T> Set<Class<? extends T>> getSubTypesOfClass(Class<T> interfaceClass, String packageName) {
		Reflections reflections = new Reflections(packageName);
		return reflections.getSubTypesOf(interfaceClass);
	}

	
	/**
	 * 获取所有该项目下的类
	 * 返回List<Class<?>>
	 */
	public static List<Class<?>> getAllClasses() throws ClassNotFoundException{
		List<Class<?>> classes=new ArrayList<Class<?>>();
	    // The walk starts at the classpath root, so what it returns is limited by the path filter
	    // in findClassesByFilePath.
	    findClassesByFilePath(getClassPath(),classes);
		return classes;
	}
	
	/**
	 * 递归获取目录下路径含entity的类
	 */
	public static void findClassesByFilePath(String rootPath,List<Class<?>> retClassList) throws ClassNotFoundException{
		File file=new File(rootPath);
		File[] subFile=file.listFiles();
		if(subFile!=null){
			for(int i=0;i<subFile.length;i++){
				if(subFile[i].isDirectory()){
					findClassesByFilePath(subFile[i].getAbsolutePath(),retClassList);
				}else{
					// Only files whose full path contains "entity" are loaded, whether that text
					// is in a directory or the file name.
					if(subFile[i].getName().endsWith(".class")&&subFile[i].getPath().contains("entity")){
						String classPath=subFile[i].getPath();
						String classesStr="WEB-INF"+File.separator+"classes"+File.separator;
						int classesIndex=classPath.indexOf(classesStr)+classesStr.length();
						// The class name is the path after "WEB-INF/classes/" with the 6-character
						// ".class" suffix removed; for example
						// ".../WEB-INF/classes/com/zk/entity/User.class" gives
						// "com/zk/entity/User", then "com.zk.entity.User". The path must contain
						// that segment.
						String className=classPath.substring(classesIndex,classPath.length()-6);
						className=className.replace(File.separator,".");
						retClassList.add(Class.forName(className));
					}
				}
			}
		}
	}
	
	
    private static List<Class<?>> getClasses(String packageName)
    	      throws ClassNotFoundException, IOException {
        //获取存储所有类的数据容器
        ArrayList<Class<?>> returnClassList = new ArrayList<Class<?>>();
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        String path = packageName.replace('.', '/');
        // A package can be spread over several classpath roots, so every matching resource URL is
        // turned into a directory and scanned.
        Enumeration<URL> resources = classLoader.getResources(path);
        List<File> dirs = new ArrayList<File>();
    	while (resources.hasMoreElements()) {
    		URL resource = resources.nextElement();
    		dirs.add(new File(resource.getFile()));
    	}
    	for (File directory : dirs) {
    			 returnClassList.addAll(findClasses(directory, packageName));
    	}
    	return returnClassList;
    }
    
    
	/**
	 * 递归获取目录下的所有类
	 */
	private static List<Class<?>> findClasses(File directory, String packageName) throws ClassNotFoundException {
    	List<Class<?>> classes = new ArrayList<Class<?>>();
    	if (!directory.exists()) {
    	  return classes;
    	}
    	File[] files = directory.listFiles();
    	if(files!=null){
    		for (File file : files) {
    			if (file.isDirectory()) {
    				assert !file.getName().contains(".");
    				// The package name grows with each subdirectory, so classes in "a/b" under
    				// package "com.zk" load as "com.zk.a.b.X".
    				classes.addAll(findClasses(file, packageName + "." + file.getName()));
    			} else if (file.getName().endsWith(".class")) {
					classes.add(Class.forName(packageName
							+ '.'
							+ file.getName().substring(0,
									file.getName().length() - 6)));
				}
    		}
       }
    	return classes;
    }
	
	/**
	 * 获取类的签名，即类文件内容的MD5值
	 * @param clz            类
	 * @return
	 */
	public static String getClassSign(Class clz){
		String sign = "";
		
		//读取类
		InputStream ins = ResourceUtil.loadResourcesOneAsInputStream(clz.getName().replace(".", "/") + ".class");
		if(ins != null){
			try {
				byte[] bytes = IOUtils.toByteArray(ins);
				sign = MD5.getMD5String(bytes);
			} catch (Exception e) {
				logger.error("getClassSign error:", e);
			} finally {
				IOUtils.closeQuietly(ins);
			}
		}
		
		// An empty string is returned when the resource is not found or reading or hashing fails.
		return sign;
	}
	
	
	
	public static void main(String[] args) throws JSONException,
			JsonParseException, org.apache.struts2.json.JSONException {
	}

}
