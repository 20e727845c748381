/*
 * PagerBean carries the state of one paged query: the requested window (start row and page size),
 * sort and keyword settings, display flags, and a map of search conditions. It also carries the
 * result list and total row count once a query has run. Page size is clamped on set, and the page
 * count is recomputed from the total and size on each read, so it never goes stale. Join, connect
 * and custom query fragments are kept in the same condition map as plain field conditions, under
 * the three reserved key names declared below.
 */
package com.zk.common.bean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagerBean {

    public enum OrderType {
        asc,//升序
        desc//降序
    }

    //分页相关参数
    public final Integer MAX_PAGE_SIZE = 100000;//最大分页数量
    //常用条件HQL语句字段名
    public final String CONNECT_HQL_NAME = "connectHql";//条件连接表达式
    public final String JOIN_TABLE_HQL_NAME = "joinTableHql";//连接表表达式
    /**
     * Reserved key used by putCustomHql, which overwrites any earlier value instead of appending.
     */
    public final String CUSTOM_HQL_NAME = "customHql";//自定义语句

    private Integer posStart = 0;//查询起点
    private Integer pageSize = 200;//页行数
    private Integer totalCount = 0;//总行数
    private Integer pageCount = 0;//总页数
    private String property;//查询属性
    private String keyword;//查询关键字
    private String orderBy = "";//排序属性
    private String orderType = "";//排序方式 默认无
    private boolean showCondition = false;//显示比较条件
    private boolean showPaging = false;//显示分页信息
    private boolean scrollShow = false;//窗口显示
    private boolean isAuthFilter = true;//是否过滤权限,默认进行权限过滤
    /**
     * Parsed by getOrRelationFieldList, which splits on commas, so "a,b" becomes the two names a
     * and b.
     */
    private String orRelation = "";//默认AND关系，如果或关系，设置元素名，逗号（,）分隔
    /**
     * Holds plain field conditions and the reserved fragment keys together; a plain field named
     * like a reserved key would collide with it.
     */
    private Map<String, Object> conditionParamMap = new HashMap<>();//搜索条件键值对
    private List<?> list;

    public Integer getPosStart() {
        return posStart;
    }

    /**
     * Negative starts are pulled up to 0; the argument must be non-null because the comparison
     * unboxes it.
     */
    public void setPosStart(Integer posStart) {
        if (posStart < 0) {
            posStart = 0;
        }
        this.posStart = posStart;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * Clamps to the range 1..MAX_PAGE_SIZE, so 0 becomes 1 and 250000 becomes 100000; the lower
     * bound keeps getPageCount from dividing by zero.
     */
    public void setPageSize(Integer pageSize) {
        if (pageSize < 1) {
            pageSize = 1;
        } else if (pageSize > MAX_PAGE_SIZE) {//最大100000
            pageSize = MAX_PAGE_SIZE;
        }
        this.pageSize = pageSize;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Rounds up with integer division plus a remainder check: 401 rows at 200 per page gives 2 and
     * remainder 1, so 3 pages; 0 rows gives 0 pages.
     */
    public Integer getPageCount() {
        pageCount = totalCount / pageSize;
        if (totalCount % pageSize > 0)
            pageCount++;
        return pageCount;
    }

    /**
     * Any value stored here is overwritten the next time getPageCount runs.
     */
    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public boolean getIsAuthFilter() {
        return isAuthFilter;
    }

    public void setIsAuthFilter(boolean isAuthFilter) {
        this.isAuthFilter = isAuthFilter;
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }

    public Map<String, Object> getConditionParamMap() {
        return conditionParamMap;
    }

    public void setConditionParamMap(Map<String, Object> conditionParamMap) {
        this.conditionParamMap = conditionParamMap;
    }

    public boolean isShowCondition() {
        return showCondition;
    }

    public void setShowCondition(boolean showCondition) {
        this.showCondition = showCondition;
    }

    public boolean isShowPaging() {
        return showPaging;
    }

    public void setShowPaging(boolean showPaging) {
        this.showPaging = showPaging;
    }

    public boolean isScrollShow() {
        return scrollShow;
    }

    public void setScrollShow(boolean scrollShow) {
        this.scrollShow = scrollShow;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the split array, so callers cannot add or
     * remove entries.
     */
    public List<String> getOrRelationFieldList() {
        String[] orRelations = orRelation.split(",");
        return Arrays.asList(orRelations);
    }

    public String getOrRelation() {
        return orRelation;
    }

    public void setOrRelation(String orRelation) {
        this.orRelation = orRelation;
    }

    public void putConnectHql(String connectHql){
        putHqlByType(CONNECT_HQL_NAME,connectHql);
    }

    public void putJoinTableHql(String joinTableHql){
        putHqlByType(JOIN_TABLE_HQL_NAME,joinTableHql);
    }

    /**
     * Unlike the connect and join helpers, this replaces any earlier custom fragment and also
     * stores null or empty values.
     */
    public void putCustomHql(String customHql){
        conditionParamMap.put(CUSTOM_HQL_NAME,customHql);
    }

    /**
     * 添加一个普通HQL条件字段
     * @param field 字段名
     * @param val   字段值
     */
    public void putConditionField(String field,Object val){
        conditionParamMap.put(field,val);
    }

    /**
     * 根据HQL语句类型保存HQL语句，追加到已有语句之后
     * @param hqlType HQL类型名
     * @param hql HQL语句
     */
    private void putHqlByType(String hqlType,String hql){
        String oldHql = "";
        if(getConditionParamMap().containsKey(hqlType)
                && getConditionParamMap().get(hqlType)!=null){
            oldHql = getConditionParamMap().get(hqlType).toString();
        }
        if(hql!=null&&!"".equals(hql))
            conditionParamMap.put(hqlType,oldHql+hql);
    }

    /**
     * Returns an empty string when the key is absent or mapped to null, so callers get a non-null
     * value to test or concatenate.
     */
    public Object getConditionParam(String key){
        if(conditionParamMap.containsKey(key)
                &&conditionParamMap.get(key)!=null){
            return conditionParamMap.get(key);
        }else{
            return "";
        }
    }

}
