package ru.syvotra.developer.abdulaev.tables.viewmodels

import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.Formula

/**
 * The private constructor means this class is never instantiated. It only groups the nested
 * holders, which are not inner classes and so need no outer instance.
 */
class UIFunctions private constructor() {
    /**
     * Every callback starts as a no-op, so calling one before it is assigned does nothing and
     * raises no error.
     */
    class MainViewModelFunctions {
        /**
         * Функция переименования страницы
         */
        var renamePage: (newName: String) -> Unit = { }

        /**
         * Функция переименования карточки
         */
        var renameCard: (newName: String) -> Unit = { }

        /**
         * Добавление страницы
         */
        var addPage: (newName: String) -> Unit = { }

        /**
         * Добавление карточки
         */
        var cardAdded: (pageNumber: Int, cardId: Int) -> Unit = { _, _ ->}

    }
    class CreateCardViewModelFunctions {
        /**
         * Создает карточку
         */
        var createCard: (String) -> Unit = { }

        /**
         * Дублирует образец
         */
        var duplicateSample: (card: Card) -> Unit = { }

        /**
         * Добавляет новый образец
         */
        var addNewSample: (String) -> Unit = { }
    }

    class CardViewModelFunctions {
        /**
         * Each holder creates its own instances here. These references can't be replaced, but
         * their callbacks can still be reassigned.
         */
        val prefFunctions = PrefFunctions()
        val hintFunctions = HintFunctions()
        /**
         * Переименование карточки
         */
        var renameCard: (newName: String) -> Unit = { }

        /**
         * При изменении цвета ячейки
         */
        var cellColorChanged: (color: Int) -> Unit = { }

        /**
         * При изменении цвета счетчиков изученности
         */
        var cellCounterColorChanged: (Int) -> Unit = { }

        /**
         * При изменении ячейки в таблице
         */
        var changedCell: () -> Unit = { }

        /**
         * При изменении ячейки в таблице даты обучения
         */
        var changedCellOfDate: (date: Long) -> Unit = { }

        /**
         * Переименование элемента в таблицах
         */
        var renameElement: (newName: String, positionId: String) -> Unit = { _, _ -> }
    }

    class PrefFunctions {
        /**
         * При изменении цвета текста
         */
        var textColorChanged: (color: Int) -> Unit = { }

        /**
         * При изменении цвета фона
         */
        var backColorChanged: (color: Int) -> Unit = { }

        /**
         * При изменении использованной формулы
         */
        var formulaChanged: (formula: Formula) -> Unit = { }
    }

    /**
     * Until assigned, every callback here returns false, so callers see the add or rename as not
     * done.
     */
    class HintFunctions {
        /**
         * При добавлении тега
         */
        var addHintList: (hintListName: String) -> Boolean = { false }

        /**
         * При добавлении объекта
         */
        var addHint: (hintName: String) -> Boolean = { false }

        /**
         * при изменении объекта
         */
        var setHintName: (hintId: Long, hintName: String) -> Boolean = { _, _ -> false }

        /**
         * при изменении тега
         */
        var setHintListName: (hintListId: Long, hintListName: String) -> Boolean = { _, _ -> false }
    }

}
