package com.nordazo.android.commons.core.application.injection;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.util.ClassUtils;
import com.nordazo.android.commons.core.util.ReflectionUtils;

import java.lang.reflect.Field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DependencyAspect {
	
	private static final Class<DependencyBean> DP_BEAN = DependencyBean.class;
	
	@Pointcut("within(@com.nordazo.android.commons.core.application.injection.ManagedBean *)")
	public void annotatedJavaClass() {}
	
	@Pointcut("execution(* com.nordazo.android..*onCreate(..))")
	public void methodToBePickedOut() {};
	
	/**
	 * Runs before any onCreate under com.nordazo.android, but only in classes annotated with
	 * ManagedBean. Each DependencyBean field is filled from the ApplicationContainer before the
	 * body of onCreate runs; a field that cannot be filled fails the onCreate.
	 */
	@Before("methodToBePickedOut() && annotatedJavaClass()")
	public void injectDependency(JoinPoint jp) {
		final Object target = jp.getTarget();
		ReflectionUtils.doWithAnnotatedFields(target.getClass(), DP_BEAN, new ReflectionUtils.FieldCallback() {
			@Override
			public void doWith(Field field) {
				DependencyBean bean = field.getAnnotation(DP_BEAN);
				String cName = bean.componentName();
				ClassLoader cl = target.getClass().getClassLoader();
				Class<?> clazz;
				Object component;
				try {
					// The componentName is resolved through the target's own class loader.
					clazz = ClassUtils.forName(cName, cl);
					component = ApplicationContainer.getInstance().getComponent(clazz);
					System.out.println(component.getClass());
					// This lets private fields be written.
					field.setAccessible(true);
					field.set(target, component);
				} catch (Exception e) {
					throw new IllegalStateException("Cannot inject " + cName + " into " + field, e);
				} 
			}
		});
	} 
}
