package ru.syvotra.developer.abdulaev.tables.model

interface Value
