package app.promos.mapper
