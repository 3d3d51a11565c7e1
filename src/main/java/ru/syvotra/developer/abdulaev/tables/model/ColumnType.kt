/*
 * Lists the column kinds. Each one pairs a string resource id for its display name with a drawable
 * resource id for its icon.
 */
package ru.syvotra.developer.abdulaev.tables.model

import ru.syvotra.developer.abdulaev.tables.R

enum class ColumnType(val columnName: Int, val columnIc: Int) {
    TEXT(R.string.text_column_name, R.drawable.ic_text_type),
    NUMBER(R.string.number_column_name, R.drawable.ic_number_type),
    DATE(R.string.date_column_name, R.drawable.ic_date_type),
    PHONE(R.string.phone_column_name, R.drawable.ic_phone_type),
    SWITCH(R.string.switch_column_name, R.drawable.ic_switch_type),
    IMAGE(R.string.image_column_name, R.drawable.ic_image_type),

    /**
     * NUMERATION reuses the text icon instead of having one of its own.
     */
    NUMERATION(R.string.priority_column_name, R.drawable.ic_text_type);
}
