package com.zk.test;

import com.zk.common.biz.BaseBiz;
import com.zk.common.biz.generic.CommonGenericBiz;
import com.zk.common.dao.BaseDaoImpl;
import com.zk.common.dao.generic.HibernateGenericDao;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;
import org.springframework.transaction.support.TransactionTemplate;

/** 测试用Spring配置: H2内存库 + Hibernate + 通用DAO/Biz */
@Configuration
public class DaoTestConfig {

	@Bean
	public AnnotationSessionFactoryBean sessionFactory() {
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:daotest;DB_CLOSE_DELAY=-1", "sa", "");
		ds.setDriverClassName("org.h2.Driver");
		AnnotationSessionFactoryBean factory = new AnnotationSessionFactoryBean();
		factory.setDataSource(ds);
		factory.setAnnotatedClasses(TestDept.class, TestPerson.class);
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		props.setProperty("hibernate.hbm2ddl.auto", "create");
		factory.setHibernateProperties(props);
		return factory;
	}

	@Bean
	public TransactionTemplate transactionTemplate(SessionFactory sessionFactory) {
		return new TransactionTemplate(new HibernateTransactionManager(sessionFactory));
	}

	@Bean
	public HibernateGenericDao commonGenericDao(SessionFactory sessionFactory) {
		HibernateGenericDao dao = new HibernateGenericDao();
		dao.setHibernateTemplate(new HibernateTemplate(sessionFactory));
		return dao;
	}

	@Bean
	public CommonGenericBiz commonGenericBiz(HibernateGenericDao commonGenericDao) {
		CommonGenericBiz biz = new CommonGenericBiz();
		biz.setCommonGenericDao(commonGenericDao);
		return biz;
	}

	@Bean
	public BaseBiz baseBiz(HibernateGenericDao commonGenericDao) throws Exception {
		BaseDaoImpl baseDao = new BaseDaoImpl();
		baseDao.setCommonGenericDao(commonGenericDao);
		BaseBiz biz = new BaseBiz();
		biz.setBaseDao(baseDao);
		return biz;
	}
}
