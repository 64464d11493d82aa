// Stand-in for afinal's @Table: names the SQLite table FinalDb keeps a class in.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	/** 表名；为空时 FinalDb 用类的全名（点换成下划线） */
	String name() default "";
}
