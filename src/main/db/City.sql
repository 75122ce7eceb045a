-- City.db, shipped as src/main/assets/db/City.db and read by util/CityDbAdapter.
-- Remake: sqlite3 src/main/assets/db/City.db < src/main/db/City.sql  (remove the old file first)
-- user_version stays 0: CityDbAdapter's helper then runs its onCreate, which makes
-- City_select_history and Menu_Item_Table, so those two tables are not made here.
PRAGMA user_version = 0;

-- city_name must stay column 1: getCityNameByCode reads "select *" and getString(1).
-- level: '0' province, '1' city, '2' district. parent_region: '0' for provinces.
-- isshow/hot: '1' or '0'. Districts share their city's area_code (phone code).
-- The "全城" row (xx01) of a city is hidden (isshow '0'); getAreaFromFilter drops it when it
-- falls back to the hidden rows.
CREATE TABLE CityChangeInfo (
	region_code TEXT NOT NULL,
	city_name TEXT NOT NULL,
	parent_region TEXT NOT NULL,
	area_code TEXT NOT NULL DEFAULT '',
	level TEXT NOT NULL,
	isshow TEXT NOT NULL DEFAULT '1',
	hot TEXT NOT NULL DEFAULT '0',
	sort_letter TEXT NOT NULL DEFAULT '',
	first_letters TEXT NOT NULL DEFAULT '',
	name_spell TEXT NOT NULL DEFAULT '',
	locate_area TEXT NOT NULL DEFAULT ''
);

INSERT INTO CityChangeInfo VALUES ('110000', '北京市', '0', '', '0', '1', '0', 'B', 'bjs', 'beijingshi', '');
INSERT INTO CityChangeInfo VALUES ('310000', '上海市', '0', '', '0', '1', '0', 'S', 'shs', 'shanghaishi', '');
INSERT INTO CityChangeInfo VALUES ('320000', '江苏省', '0', '', '0', '1', '0', 'J', 'jss', 'jiangsusheng', '');
INSERT INTO CityChangeInfo VALUES ('330000', '浙江省', '0', '', '0', '1', '0', 'Z', 'zjs', 'zhejiangsheng', '');

INSERT INTO CityChangeInfo VALUES ('110100', '北京', '110000', '010', '1', '1', '1', 'B', 'bj', 'beijing', '北京市');
INSERT INTO CityChangeInfo VALUES ('310100', '上海', '310000', '021', '1', '1', '1', 'S', 'sh', 'shanghai', '上海市');
INSERT INTO CityChangeInfo VALUES ('320100', '南京', '320000', '025', '1', '1', '1', 'N', 'nj', 'nanjing', '江苏省');
INSERT INTO CityChangeInfo VALUES ('320200', '无锡', '320000', '0510', '1', '1', '0', 'W', 'wx', 'wuxi', '江苏省');
INSERT INTO CityChangeInfo VALUES ('320500', '苏州', '320000', '0512', '1', '1', '1', 'S', 'sz', 'suzhou', '江苏省');
INSERT INTO CityChangeInfo VALUES ('330100', '杭州', '330000', '0571', '1', '1', '1', 'H', 'hz', 'hangzhou', '浙江省');

INSERT INTO CityChangeInfo VALUES ('110101', '东城区', '110100', '010', '2', '1', '0', 'D', 'dcq', 'dongchengqu', '');
INSERT INTO CityChangeInfo VALUES ('110102', '西城区', '110100', '010', '2', '1', '0', 'X', 'xcq', 'xichengqu', '');
INSERT INTO CityChangeInfo VALUES ('110105', '朝阳区', '110100', '010', '2', '1', '0', 'C', 'cyq', 'chaoyangqu', '');
INSERT INTO CityChangeInfo VALUES ('110108', '海淀区', '110100', '010', '2', '1', '0', 'H', 'hdq', 'haidianqu', '');

INSERT INTO CityChangeInfo VALUES ('310101', '黄浦区', '310100', '021', '2', '1', '0', 'H', 'hpq', 'huangpuqu', '');
INSERT INTO CityChangeInfo VALUES ('310104', '徐汇区', '310100', '021', '2', '1', '0', 'X', 'xhq', 'xuhuiqu', '');
INSERT INTO CityChangeInfo VALUES ('310105', '长宁区', '310100', '021', '2', '1', '0', 'C', 'cnq', 'changningqu', '');
INSERT INTO CityChangeInfo VALUES ('310115', '浦东新区', '310100', '021', '2', '1', '0', 'P', 'pdxq', 'pudongxinqu', '');

INSERT INTO CityChangeInfo VALUES ('320101', '全城', '320100', '025', '2', '0', '0', 'Q', 'qc', 'quancheng', '');
INSERT INTO CityChangeInfo VALUES ('320102', '玄武区', '320100', '025', '2', '1', '0', 'X', 'xwq', 'xuanwuqu', '');
INSERT INTO CityChangeInfo VALUES ('320104', '秦淮区', '320100', '025', '2', '1', '0', 'Q', 'qhq', 'qinhuaiqu', '');
INSERT INTO CityChangeInfo VALUES ('320105', '建邺区', '320100', '025', '2', '1', '0', 'J', 'jyq', 'jianyequ', '');
INSERT INTO CityChangeInfo VALUES ('320106', '鼓楼区', '320100', '025', '2', '1', '0', 'G', 'glq', 'gulouqu', '');

INSERT INTO CityChangeInfo VALUES ('320201', '全城', '320200', '0510', '2', '0', '0', 'Q', 'qc', 'quancheng', '');
INSERT INTO CityChangeInfo VALUES ('320205', '锡山区', '320200', '0510', '2', '1', '0', 'X', 'xsq', 'xishanqu', '');
INSERT INTO CityChangeInfo VALUES ('320206', '惠山区', '320200', '0510', '2', '1', '0', 'H', 'hsq', 'huishanqu', '');
INSERT INTO CityChangeInfo VALUES ('320211', '滨湖区', '320200', '0510', '2', '1', '0', 'B', 'bhq', 'binhuqu', '');
INSERT INTO CityChangeInfo VALUES ('320213', '梁溪区', '320200', '0510', '2', '1', '0', 'L', 'lxq', 'liangxiqu', '');

INSERT INTO CityChangeInfo VALUES ('320501', '全城', '320500', '0512', '2', '0', '0', 'Q', 'qc', 'quancheng', '');
INSERT INTO CityChangeInfo VALUES ('320505', '虎丘区', '320500', '0512', '2', '1', '0', 'H', 'hqq', 'huqiuqu', '');
INSERT INTO CityChangeInfo VALUES ('320506', '吴中区', '320500', '0512', '2', '1', '0', 'W', 'wzq', 'wuzhongqu', '');
INSERT INTO CityChangeInfo VALUES ('320507', '相城区', '320500', '0512', '2', '1', '0', 'X', 'xcq', 'xiangchengqu', '');
INSERT INTO CityChangeInfo VALUES ('320508', '姑苏区', '320500', '0512', '2', '1', '0', 'G', 'gsq', 'gusuqu', '');
INSERT INTO CityChangeInfo VALUES ('320509', '吴江区', '320500', '0512', '2', '1', '0', 'W', 'wjq', 'wujiangqu', '');
INSERT INTO CityChangeInfo VALUES ('320581', '常熟市', '320500', '0512', '2', '1', '0', 'C', 'css', 'changshushi', '');
INSERT INTO CityChangeInfo VALUES ('320583', '昆山市', '320500', '0512', '2', '1', '0', 'K', 'kss', 'kunshanshi', '');

INSERT INTO CityChangeInfo VALUES ('330101', '全城', '330100', '0571', '2', '0', '0', 'Q', 'qc', 'quancheng', '');
INSERT INTO CityChangeInfo VALUES ('330102', '上城区', '330100', '0571', '2', '1', '0', 'S', 'scq', 'shangchengqu', '');
INSERT INTO CityChangeInfo VALUES ('330105', '拱墅区', '330100', '0571', '2', '1', '0', 'G', 'gsq', 'gongshuqu', '');
INSERT INTO CityChangeInfo VALUES ('330106', '西湖区', '330100', '0571', '2', '1', '0', 'X', 'xhq', 'xihuqu', '');
INSERT INTO CityChangeInfo VALUES ('330108', '滨江区', '330100', '0571', '2', '1', '0', 'B', 'bjq', 'binjiangqu', '');

-- Goods and service categories. p_id 1: service categories (flat); p_id 2: goods top level;
-- the children of a goods category X have p_id X. PET_TYPE holds '1' (cat) and/or '2' (dog).
CREATE TABLE t_all_goods_categroy (
	ID INTEGER NOT NULL,
	NAME TEXT NOT NULL,
	PET_TYPE TEXT NOT NULL,
	p_id INTEGER NOT NULL
);

INSERT INTO t_all_goods_categroy VALUES (101, '洗澡美容', '1,2', 1);
INSERT INTO t_all_goods_categroy VALUES (102, '宠物寄养', '1,2', 1);
INSERT INTO t_all_goods_categroy VALUES (103, '宠物医疗', '1,2', 1);
INSERT INTO t_all_goods_categroy VALUES (104, '宠物训练', '2', 1);

INSERT INTO t_all_goods_categroy VALUES (201, '主粮', '1,2', 2);
INSERT INTO t_all_goods_categroy VALUES (202, '零食', '1,2', 2);
INSERT INTO t_all_goods_categroy VALUES (203, '日用品', '1,2', 2);
INSERT INTO t_all_goods_categroy VALUES (204, '猫砂', '1', 2);

INSERT INTO t_all_goods_categroy VALUES (20101, '狗粮', '2', 201);
INSERT INTO t_all_goods_categroy VALUES (20102, '猫粮', '1', 201);
INSERT INTO t_all_goods_categroy VALUES (20201, '狗零食', '2', 202);
INSERT INTO t_all_goods_categroy VALUES (20202, '猫零食', '1', 202);
INSERT INTO t_all_goods_categroy VALUES (20301, '牵引绳', '2', 203);
INSERT INTO t_all_goods_categroy VALUES (20302, '猫抓板', '1', 203);
INSERT INTO t_all_goods_categroy VALUES (20303, '食盆水碗', '1,2', 203);
INSERT INTO t_all_goods_categroy VALUES (20401, '膨润土猫砂', '1', 204);
INSERT INTO t_all_goods_categroy VALUES (20402, '豆腐猫砂', '1', 204);

-- Merchant categories read by CityDbAdapter.getCateParentFromFilter: top level has p_id 500
-- (isview 1 = chosen), children have p_id = parent ID.
CREATE TABLE t_market_type (
	ID INTEGER NOT NULL,
	NAME TEXT NOT NULL,
	p_id INTEGER NOT NULL,
	isview INTEGER NOT NULL DEFAULT 0
);

INSERT INTO t_market_type VALUES (510, '宠物用品', 500, 1);
INSERT INTO t_market_type VALUES (511, '狗狗用品', 510, 0);
INSERT INTO t_market_type VALUES (512, '猫咪用品', 510, 0);
INSERT INTO t_market_type VALUES (520, '宠物服务', 500, 1);
INSERT INTO t_market_type VALUES (521, '洗澡美容', 520, 0);
INSERT INTO t_market_type VALUES (522, '宠物医院', 520, 0);
