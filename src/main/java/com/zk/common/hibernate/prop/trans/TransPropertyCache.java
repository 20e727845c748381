/*
 * Looks up an entity by a set of property values and records in an Ehcache region which
 * identifiers each value set resolved to. queryEntityObject builds a key from the class name and
 * the sorted name/value pairs, then tries to load the cached identifiers through the current
 * session. On a miss or a stale entry it runs an HQL query, and translatePropertiesToId stores the
 * identifiers it found. The session factory must be injected before afterPropertiesSet, which
 * loads the class metadata used to read identifiers.
 */
package com.zk.common.hibernate.prop.trans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.springframework.beans.factory.InitializingBean;

public class TransPropertyCache implements InitializingBean {
    private static Log LOG = LogFactory.getLog(TransPropertyCache.class);

    private SessionFactory sessionFactory = null;
    private Map<String,ClassMetadata> classMetadata = null ;
    /**
     * These separators build the cache key: one follows the class name, one joins each property
     * name to its value, and one sits between pairs.
     */
    private static String CLASS_PROPERTY_NAME_SEPERATOR = "::";
    private static String PROPERTY_NAME_VALUE_SEPERATOR = "__";
    private static String PROPERTY_VALUE_SEPERATOR = ";;";
    
    public static final String CACHE_NAME = "propToIdCache";
	/**
	 * ehcache.sf实现的缓存. cache key:将classname,fieldname1,fieldnamevalue1,...,fieldnamen,fieldnamevaluen按照固定的分隔符隔开组成的字符串。
	 * fieldnamen必须是按照字符顺序排列的
	 */
    private Cache cache = null;

    @PostConstruct
    public void init() {
        LOG.info("init TransPropertyCache ...");
        CacheManager cm = CacheManager.getInstance();        
        cache = cm.getCache(CACHE_NAME);  //ehcache.xml中的name
    }

    /**
     * 组装缓存键值
     * @param className
     * @param fieldNames
     * @param valueMap
     */
    private String assembleCacheKey(String className, String[] fieldNames, Map<String, Object> valueMap){
        StringBuffer sb = new StringBuffer();
        sb.append(className);
        sb.append(CLASS_PROPERTY_NAME_SEPERATOR);
        // Names and values must be non-empty and of equal count; a duplicated name collapses into
        // one map entry, so the counts differ and the call throws. For example, class com.x.Foo
        // with names [a, b] and values {a=1, b=2} gives "com.x.Foo::a__1;;b__2".
        if(0 < fieldNames.length && 0 < valueMap.size() && fieldNames.length == valueMap.size()){
            for(int i = 0 ; i < fieldNames.length; i++ ){
                sb.append(fieldNames[i]);
                sb.append(PROPERTY_NAME_VALUE_SEPERATOR);
                sb.append(valueMap.get(fieldNames[i]).toString());
                if(i < fieldNames.length - 1){
                    sb.append(PROPERTY_VALUE_SEPERATOR);
                }
            }
	        return sb.toString();
        } else {
        	throw new IllegalArgumentException("Both of fieldnames and fieldValues length must be equal.");
        }
    }


    /**
	 * 根据字段name和value序列到数据库中查询获取对象
	 * @param clz ：要查询的对象类
	 * @param fieldNames ：查询条件字段名称序列
	 * @param fieldValues ：查询字段条件值序列
	 * @return :用户返回的查询对象，如果没有则为空
	 */
    @SuppressWarnings("unchecked")
	public Object queryEntityObject(Class<?> clz, String[] fieldNames, Object[] fieldValues){
        // Names are paired with values by position before sorting, so the key is the same whatever
        // order the caller passes the names in.
        String[] sortedFieldNames = Arrays.copyOf(fieldNames, fieldNames.length);
        Map<String, Object> valueMap = new HashMap<String, Object>();
        for(int i = 0 ; i < sortedFieldNames.length; i++){
            valueMap.put(sortedFieldNames[i], fieldValues[i]);
        }
        Arrays.sort(sortedFieldNames);

        String entityClassName = clz.getName();
        String cacheKey = this.assembleCacheKey(entityClassName, sortedFieldNames, valueMap);
        Element returnElement = cache.get(cacheKey);

        Object returnObj = null;
        Session session = sessionFactory.getCurrentSession();
        Serializable id = null;
        // A cached value is either a list of ids or a single id, the two forms
        // translatePropertiesToId stores.
        if(null != returnElement && null != returnElement.getObjectValue()){
            if(returnElement.getObjectValue() instanceof List && 0 < ((List<Serializable>)returnElement.getObjectValue()).size()){
                List<Serializable> idList = (List<Serializable>)returnElement.getObjectValue();
                List<Object> foundEntities = new ArrayList<Object>();
                for(int i = 0 ; i < idList.size(); i++ ){
                    id =idList.get(i);
                    Object o = session.get(clz, id);
                    if(null != o){
                        foundEntities.add(o);
                    }
                    id = null;
                }
                // Ids whose entity no longer loads are skipped, and the first one that does load
                // is returned.
                returnObj = foundEntities.isEmpty() ? null : foundEntities.get(0);
            } else if(returnElement.getObjectValue() instanceof Serializable){
            	id = (Serializable)returnElement.getObjectValue();
            	returnObj = session.get(clz, id);
            	id = null;
            }
            // If no cached id loads an entity, the entry is dropped and the lookup falls through
            // to the database.
            if(returnObj == null ){
            	cache.remove(cacheKey);
            	LOG.debug("queryEntityObject from cache no exists, remove cached key! ");
            } else {
            	LOG.debug("queryEntityObject from cache");
            }
        }

        if(returnObj == null ){
	        StringBuffer hqlSB = new StringBuffer();
	        hqlSB.append(String.format(" from %s o", clz.getName()));
	        if(fieldValues.length == sortedFieldNames.length){
	            hqlSB.append(" where ");
	            for(int i = 0 ; i < sortedFieldNames.length; i++ ){
	                // Dots are stripped from parameter names, so a path such as dept.id binds as
	                // :deptid; names [a, b] give " from com.x.Foo o where o.a=:a and o.b=:b".
	                hqlSB.append(String.format("o.%s=:%s", sortedFieldNames[i], sortedFieldNames[i].replace(".", "")));
	                if(i < sortedFieldNames.length -1 ){
	                    hqlSB.append(" and ");
	                }
	            }
	        }
	        Query query = session.createQuery(hqlSB.toString());
	        for(int i = 0 ; i < sortedFieldNames.length; i++ ){
	            query.setParameter(sortedFieldNames[i].replace(".", ""), valueMap.get(sortedFieldNames[i]));
	        }

	        List<?> entityObjs = query.list();
	        // When several rows match, the first in query order is returned, but the ids of all of
	        // them are cached.
	        if(null != entityObjs && 0 != entityObjs.size()){
	        	if(1==entityObjs.size()){	//只有1个匹配
	        		returnObj = entityObjs.get(0);
	        	} else {					//大于1个个值匹配,则取第一个
	        		returnObj = entityObjs.get(0);
	        	}
	        } else {
	        	returnObj = null;	//没有找到映射对象,则返回null
	        }
	        if(returnObj != null ){ 
	        	 LOG.debug("queryEntityObject from db ");
	        } else {
	        	 LOG.debug("queryEntityObject from db ,no exists!");
	        }

	        translatePropertiesToId(clz, cacheKey, entityObjs);
        }
        return returnObj;
    }
    
    /**
     * Ids are cached only for entities whose persister has a cache region. A single result is
     * stored as a bare id and several as a list; an empty result stores nothing, so the next call
     * queries the database again. The metadata map is read by class name, so the entity must be
     * mapped under that name.
     */
    public void translatePropertiesToId(Class clz, String cacheKey, List<?> entityObjList){
        String entityClassName = clz.getName();
        AbstractEntityPersister cmd = (AbstractEntityPersister) classMetadata.get(entityClassName);
        if(cmd.hasCache()){
            List<Serializable> idList = new ArrayList<Serializable>();
            SessionImplementor session = (SessionImplementor)sessionFactory.getCurrentSession();
            if(null != entityObjList && 0 < entityObjList.size()){
                if( 1 == entityObjList.size()){
                    cache.put(new Element(cacheKey,cmd.getIdentifier(entityObjList.get(0), session)));
                } else {
                    for(Object entityObj : entityObjList){
                        idList.add(cmd.getIdentifier(entityObj, session));
                    }
                    cache.put(new Element(cacheKey, idList));
                }
            } else{
                LOG.debug(String.format("The value of cache key \"%s\" size 0.",cacheKey));
            }
        }
    }

    /**
     * Runs after property injection, so setSessionFactory must already have been called;
     * translatePropertiesToId reads the metadata loaded here.
     */
    public void afterPropertiesSet() throws Exception {
        classMetadata = (Map<String,ClassMetadata>)sessionFactory.getAllClassMetadata();
    }

    /**
     * @param sessionFactory the sessionFactory to set
     */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

}
