package ru.syvotra.developer.abdulaev.tables.dialogs
