package com.zk.common.servlet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zk.common.aop.annotation.WebFilterAnnotation;
import com.zk.common.util.ClassUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.DispatcherType;
import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebInitParam;

import org.apache.commons.lang3.StringUtils;

public class WebFilterInitializer implements WebApplicationInitializer {

    @Override
    public int order() {
        // Runs at position 0 among initializers sorted by order().
        return 0;
    }

    @Override
    public void load(ServletContext servletContext) throws ServletException {
    	servletContext.log("excute WebFilterInitializer...");
        Set<Class<?>> filterClasses = ClassUtil.getTypesAnnotatedWith(WebFilterAnnotation.class);
        // No annotated classes means no filters are registered.
        if(filterClasses==null || filterClasses.isEmpty()){
            return;
        }
        
        // Annotation equals() compares values, so a normal map would merge two classes with
        // identical annotations into one key. The identity map keeps both.
        Map<WebFilterAnnotation,Class> webFilterAnnotationClassMap = Maps.newIdentityHashMap();// 值相同的注解也各自登记
        for (Class filterClass : filterClasses) {
            WebFilterAnnotation webFilterAnnotation = (WebFilterAnnotation)filterClass.getAnnotation(WebFilterAnnotation.class);
            if(webFilterAnnotation!=null){
                webFilterAnnotationClassMap.put(webFilterAnnotation, filterClass);
            }
        }

        // order
        List<WebFilterAnnotation> webFilterAnnotations = Lists.newArrayList(webFilterAnnotationClassMap.keySet());
        Collections.sort(webFilterAnnotations,
                new Comparator<WebFilterAnnotation>() {
                    public int compare(final WebFilterAnnotation o1,
                    		final WebFilterAnnotation o2) {
                        // Filters are registered in ascending order(), which fixes their order in
                        // the chain.
                        return Integer.compare(o1.order(), o2.order());
                    }
                });
        
        // reg
        for (WebFilterAnnotation webFilterAnnotation: webFilterAnnotations) {
            Class filterClass = webFilterAnnotationClassMap.get(webFilterAnnotation);
            WebInitParam[] initParams = webFilterAnnotation.initParams();
            // An empty filterName falls back to the class's simple name. Names must be unique in
            // the context, since addFilter returns null for one already registered.
            String filterName = StringUtils.defaultIfEmpty(webFilterAnnotation.filterName(), filterClass.getSimpleName());
            String[] urlPatterns = webFilterAnnotation.urlPatterns();
            
            FilterRegistration.Dynamic filter= servletContext.addFilter(filterName, filterClass.getName());
            // Only direct requests and forwards pass through these filters. false places these
            // mappings before any declared in web.xml.
            filter.addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST, DispatcherType.FORWARD),false, urlPatterns);
            if(initParams!=null){
                for (WebInitParam initParam : initParams) {
                    filter.setInitParameter(initParam.name(), initParam.value());
                }
            }
            servletContext.log(String.format("init filter:%s, order:%s in WebFilterInitializer", filterClass.getName(),webFilterAnnotation.order()));
        }
    }
}
