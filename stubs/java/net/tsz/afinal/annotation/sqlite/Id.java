// Stand-in for afinal's @Id: marks the field FinalDb keeps as the table's autoincrement key.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
	/** 主键列名；为空时用字段名 */
	String column() default "";
}
