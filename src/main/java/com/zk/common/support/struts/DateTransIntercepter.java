/*
 * A Struts interceptor that converts dates in the action context's parameter map before the action
 * runs. For each parameter named by isDateType, values starting with a four-digit year below 1970
 * are passed through DateTransUtils.any2Gregorian, and then the invocation continues.
 */
package com.zk.common.support.struts;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.zk.common.util.DateTransUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DateTransIntercepter extends AbstractInterceptor {
    private static final long serialVersionUID = 1L;

    public String intercept(ActionInvocation invocation) throws Exception {
        ActionContext actionContext = invocation.getInvocationContext();
        HttpServletRequest request = (HttpServletRequest) actionContext
                .get(org.apache.struts2.StrutsStatics.HTTP_REQUEST);
        // The names of the date parameters come from the raw servlet request, but the values are
        // edited in the action context's map.
        String[] isDateType = request.getParameterValues("isDateType");
        Map<String, Object> paramsMap = actionContext.getParameters();
        if (isDateType != null) {
            for (int i = 0; i < isDateType.length; i++) {
                String[] d = (String[]) paramsMap.get(isDateType[i]);
                if (d != null && d.length > 0) {
                    // Each submitted value is checked on its own; for example,
                    // ["1399-01-01","2021-01-01"] converts only the first element.
                    for (int j = 0; j < d.length; j++) {
                        // 转换为公历时间
                        if (d[j] != null && d[j].matches("\\p{Nd}{4}.*")) {
                            int year = Integer.parseInt(d[j].substring(0, 4));
                            if (year < 1970) {
                                d[j] = DateTransUtils.any2Gregorian(d[j]);
                            }
                        }
                    }
                    paramsMap.put(isDateType[i], d);
                }
            }
        }
        // Returns the result code from the rest of the interceptor chain and the action.
        return invocation.invoke();
    }
}
