/*
 * Generic create/read/update/delete action. A subclass fixes the entity type T and the business
 * service Biz, and Struts binds request values onto entity, id, idsArr and searchParams through
 * the setters. prepare ensures an entity instance exists, building one by reflection from the
 * subclass's first type argument, and records its class. Each handler passes the bound values to
 * biz or authPageBiz. It then either writes a ret/msg or boolean reply and returns null, or, for
 * getById, returns the editPage result name.
 */
package com.zk.common.web;

import com.opensymphony.xwork2.Preparable;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.aop.annotation.RequiresShiro;
import com.zk.common.auth.IAuthPageBiz;
import com.zk.common.biz.generic.IBaseBiz;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class CrudAction<T,Biz extends IBaseBiz<T>> extends BaseAction implements Preparable {

	@Autowired
	protected Biz biz; //程序依赖注入，在方法使用

	protected T entity;
	protected Class<T> entityClass;
	//分页查询条件
	protected Map<String,Object> searchParams = new HashMap<String, Object>();
	//修改、删除域
	protected Integer id;
	protected Integer[] idsArr;
	protected String ids;
	
	/**
	 * The bound entity serves as the query bean; searchParams is not passed here.
	 */
	public String getAll(){
		//查询实体Bean
		authPageBiz.responsePagerData(request, response, pager, entity, null);
		return null;
	}
	
	@LogRequest(requestParams="entity.name") //此处只记录entity的某个字段
	@RequiresShiro
	public String edit(){
		biz.merge(entity);
		// retStr becomes SUCCESS only after merge returns; if merge throws, nothing is written
		// here.
		retStr = SUCCESS;
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	@LogDB(items=@LogDBItem(entityClass="{entityClass}",entityFields="name")) //此处只记录entity的某个字段
	@RequiresShiro
	public String del(){
		biz.deleteByIds(idsArr);
		// retStr and msgStr are written as they stand; no success value is assigned in this
		// method.
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String getById(){
		T entityData = biz.get(id);
		// When biz finds no row, entity keeps whatever prepare or parameter binding put there.
		if(null != entityData){
			entity = entityData;
		}
		// The request attribute and the returned result name are both "editPage".
		request.setAttribute(EDIT_PAGE, true);
		return EDIT_PAGE;
	}
	
	public void isNotExist() {
		// isExist holds the negation, so the reply is "true" when biz reports that the entity does
		// not exist.
		isExist = !biz.isExist(entity);
		writerRetResult(isExist);
	}
	
	@SuppressWarnings("unchecked")
	public void prepare() {
		// An entity that is already set is kept; only a null one is replaced by a fresh instance.
		if(entity == null){
			entity = instanceAnnotationObject();
		}
		entityClass = ((Class<T>)entity.getClass());
    }

	@SuppressWarnings("unchecked")
	public T instanceAnnotationObject() {  
        Class<?> cl = getClass();  
        // Reads the direct superclass only. For UserAction extends CrudAction<User, IUserBiz>,
        // types[0] is User.class. If the superclass is not parameterized, this cast throws
        // ClassCastException outside the try.
        Type[] types = ((ParameterizedType) cl.getGenericSuperclass()).getActualTypeArguments();  
        try {  
            // Needs an accessible no-argument constructor. Any failure is logged and rethrown as a
            // RuntimeException.
            return ((Class<T>) types[0]).newInstance();  
        } catch (Exception e) {  
        	logger.error("CrudAction的泛型类型实例化失败! 错误信息: ", e);
        	throw new RuntimeException(e);
        }
          
    }  
	
	public T getEntity() {
		return entity;
	}
	
	public void setEntity(T entity) {
		this.entity = entity;
	}
	
	/**
     * 注入业务逻辑的实现类.
     */
	public void setBiz(Biz biz) {
		this.biz = biz;
	}
	
	/**
	 * @return the searchParams
	 */
	public Map<String, Object> getSearchParams() {
		return searchParams;
	}

	/**
	 * @param searchParams the searchParams to set
	 */
	public void setSearchParams(Map<String, Object> searchParams) {
		this.searchParams = searchParams;
	}
	
	/**
     * 供子类获取业务逻辑实现类
     */
	public Biz getBiz() {
		return biz;
	}

	/**
	 * @param authPageBiz the authPageBiz to set
	 */
	public void setAuthPageBiz(IAuthPageBiz authPageBiz) {
		this.authPageBiz = authPageBiz;
	}

	/**
	 * @return the entityClass
	 */
	public Class<T> getEntityClass() {
		return entityClass;
	}

	/**
	 * @param entityClass the entityClass to set
	 */
	public void setEntityClass(Class<T> entityClass) {
		this.entityClass = entityClass;
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the idsArr
	 */
	public Integer[] getIdsArr() {
		return idsArr;
	}

	/**
	 * @param idsArr the idsArr to set
	 */
	public void setIdsArr(Integer[] idsArr) {
		this.idsArr = idsArr;
	}

	/**
	 * @return the ids
	 */
	public String getIds() {
		return ids;
	}

	/**
	 * @param ids the ids to set
	 */
	public void setIds(String ids) {
		this.ids = ids;
	}
}
