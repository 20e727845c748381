package com.zk.common.hibernate.prop.trans;

import static org.junit.Assert.*;

import com.zk.test.TestDept;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;
import org.springframework.transaction.support.TransactionTemplate;

/** property values to entity, ids cached in propToIdCache for an entity with a second-level cache */
public class TransPropertyCacheTest {

	@Test
	public void secondLookupIsServedFromTheCache() throws Exception {
		AnnotationSessionFactoryBean factory = new AnnotationSessionFactoryBean();
		factory.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:transcache;DB_CLOSE_DELAY=-1", "sa", ""));
		factory.setAnnotatedClasses(TestDept.class);
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		props.setProperty("hibernate.hbm2ddl.auto", "create");
		props.setProperty("hibernate.cache.provider_class", "org.hibernate.cache.HashtableCacheProvider");
		factory.setHibernateProperties(props);
		props = new Properties();
		props.setProperty(TestDept.class.getName(), "read-write");
		factory.setEntityCacheStrategies(props);
		factory.afterPropertiesSet();
		SessionFactory sessionFactory = factory.getObject();
		final TransPropertyCache cache = new TransPropertyCache();
		cache.setSessionFactory(sessionFactory);
		cache.afterPropertiesSet();
		cache.init();
		TransactionTemplate tx = new TransactionTemplate(new HibernateTransactionManager(sessionFactory));
		HibernateTemplate template = new HibernateTemplate(sessionFactory);

		final TestDept dept = new TestDept("TpcA");
		template.save(dept);
		final String[] name = { "name" };
		assertEquals(dept.getId(), ((TestDept) tx.execute(s -> cache.queryEntityObject(TestDept.class, name, new Object[] { "TpcA" }))).getId());
		template.bulkUpdate("update TestDept set name = 'TpcB'");
		assertEquals(dept.getId(), ((TestDept) tx.execute(s -> cache.queryEntityObject(TestDept.class, name, new Object[] { "TpcA" }))).getId());// from the cache
		template.delete(template.get(TestDept.class, dept.getId()));
		TestDept again = new TestDept("TpcA");
		template.save(again);
		assertEquals(again.getId(), ((TestDept) tx.execute(s -> cache.queryEntityObject(TestDept.class, name, new Object[] { "TpcA" }))).getId());// stale id dropped
		sessionFactory.close();
	}
}
